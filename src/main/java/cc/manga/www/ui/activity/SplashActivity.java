/*
 * Splash screen shown for three seconds. It makes the status and navigation bars transparent and
 * lays content behind them, feeds every image in the splash assets folder to a scrolling
 * SplashSwiper, then opens MainActivity and finishes itself. Back presses are ignored, and
 * onDestroy cancels the pending launch and releases the swiper.
 */
package cc.manga.www.ui.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;

import cc.manga.www.R;
import cc.manga.www.util.StatusBarUtils;

import cc.manga.www.ui.widget.SplashSwiper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页
 */
public class SplashActivity extends BaseActivity {

    public SplashSwiper swiper;

    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.applyWindowFlags(this, false, true);
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.setNavigationBarColor(this, Color.TRANSPARENT, false);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_splash);
        swiper = findViewById(R.id.swiper);
        swiper.setSpeedPxPerSec(300);
        swiper.setDrawables(loadSplashDrawables());
        // The delayed launch runs on the main looper 3000 ms after creation. finish removes the
        // splash from the back stack, so back from MainActivity does not return here.
        handler.postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, 3000);
    }

    @Override
    public void onBackPressed() {
        //禁止退出欢迎页
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback on this handler, so a splash destroyed
        // before three seconds does not start MainActivity afterwards.
        handler.removeCallbacksAndMessages(null);
        swiper.release();
    }

    public final List<Drawable> loadSplashDrawables() {
        AssetManager am = getAssets();
        try {
            // Files come back in whatever order AssetManager lists them, and that becomes the
            // swiper's order. An IOException on any file discards the drawables decoded so far and
            // yields an empty list; a null listing also yields an empty list.
            String files[] = am.list("splash");
            if (files != null) {
                String fileName;
                List<Drawable> drawables = new ArrayList<>();
                for (String file : files) {
                    fileName = "splash/" + file;
                    InputStream is = am.open(fileName);
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                    drawables.add(drawable);
                    is.close();
                }
                return drawables;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

}
