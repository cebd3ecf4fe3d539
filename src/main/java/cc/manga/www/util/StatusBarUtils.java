package cc.manga.www.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;

/**
 * Status-bar and navigation-bar helpers for activities that draw under a transparent status bar.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /**
     * lightStatusBar: dark status-bar icons (for a light background) instead of light ones.
     * layoutBehindStatusBar: the content starts at the top of the screen, under the status bar.
     */
    @SuppressWarnings("deprecation")
    public static void applyWindowFlags(Activity activity, boolean lightStatusBar, boolean layoutBehindStatusBar) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        if (layoutBehindStatusBar) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        WindowCompat.getInsetsController(window, decor).setAppearanceLightStatusBars(lightStatusBar);
    }

    @SuppressWarnings("deprecation")
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** lightNavigationBar: dark navigation-bar buttons (for a light colour) instead of light ones. */
    @SuppressWarnings("deprecation")
    public static void setNavigationBarColor(Activity activity, int color, boolean lightNavigationBar) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
        WindowCompat.getInsetsController(window, window.getDecorView())
                .setAppearanceLightNavigationBars(lightNavigationBar);
    }
}
