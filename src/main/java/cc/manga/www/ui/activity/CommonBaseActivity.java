package cc.manga.www.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import cc.manga.www.R;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Base of the screens with a toolbar: a base layout (getLayoutId) with the app bar and a
 * container that setContentView fills. Home-as-up goes through handleBackPress.
 */
public abstract class CommonBaseActivity extends BaseActivity {
    public Toolbar toolbar;
    public AppBarLayout appBar;
    /**
     * The app bar, as the full-screen reader animates it.
     */
    public View topBar;
    public ViewGroup container;
    public View contentView;

    /**
     * The base layout: by default the app bar above the content; activity_common lays the app bar
     * over it.
     */
    @LayoutRes
    public int getLayoutId() {
        return R.layout.activity_base;
    }

    /**
     * There is no swipe-back gesture here; screens may still say they don't want one.
     */
    public boolean isSwipeBackEnabled() {
        return true;
    }

    public boolean showToolbarShadow() {
        return true;
    }

    /**
     * Called before the base layout is set, for window and status-bar setup.
     */
    public void setupWindow() {
    }

    public void handleBackPress() {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        super.setContentView(getLayoutId());
        toolbar = findViewById(R.id.toolbar);
        appBar = findViewById(R.id.app_bar);
        topBar = appBar;
        container = findViewById(R.id.container);
        if (!showToolbarShadow()) {
            appBar.setStateListAnimator(null);
            appBar.setElevation(0);
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, container, false));
    }

    @Override
    public void setContentView(View view) {
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentView = view;
    }

    /**
     * The view given to setContentView.
     */
    public View getContentView() {
        return contentView;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            handleBackPress();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
