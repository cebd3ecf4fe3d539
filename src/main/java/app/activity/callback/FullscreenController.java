/*
 * Hides or shows the system status bars together with the reader's topBar and bottomBar of a
 * ChapterInfoActivity. setStatusBarsHidden does the work, and toggleStatusBars simply inverts the
 * remembered state. The statusBarsHidden flag records the last requested state and is the only
 * thing compared against, so calls that ask for the current state do nothing. When enabled is
 * false, every request is ignored, including toggles.
 */
package app.activity.callback;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import cc.manga.www.R;
import cc.manga.www.ui.activity.ChapterInfoActivity;

import java.lang.ref.WeakReference;

/**
 * Controller that help performing hide&show status bar & tool bars
 */
public class FullscreenController {
    public boolean enabled = true;
    // 状态以及工具栏是否被隐藏
    public boolean statusBarsHidden;
    /**
     * A weak reference lets the activity be collected while this controller is still held; each
     * call must check get() for null.
     */
    public WeakReference<ChapterInfoActivity> activityRef;

    public FullscreenController(ChapterInfoActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * 判断是否隐藏了状态栏以及工具栏
     *
     * @return boolean
     */
    public boolean isStatusBarsHidden() {
        return statusBarsHidden;
    }

    /**
     * 切换状态栏以及工具栏是否显示
     */
    public void toggleStatusBars() {
        setStatusBarsHidden(!this.statusBarsHidden);
    }

    /**
     * 设置是否启用全屏控制
     *
     * @param enabled true: 可以启动全屏控制 otherwise
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置状态栏以及工具栏隐藏或显示
     *
     * @param hidden boolean
     */
    public void setStatusBarsHidden(boolean hidden) {
        // With control disabled, the stored state is left as it is, so a later toggle starts from
        // the old value.
        if (!enabled) {
            return;
        }

        // 如果要设置状态和ActivityView中已被设置的状态一致
        if (this.statusBarsHidden == hidden) {
            return;
        }

        // Returning here leaves statusBarsHidden unchanged, so a later call will try the same
        // change again.
        ChapterInfoActivity activity = activityRef.get();
        // if the activity has been destroyed
        if (activity == null) {
            return;
        }

        Context context = activity.getApplicationContext();
        View view = activity.findViewById(android.R.id.content);

        if (hidden) {
            // The flag is set before any animation runs. A toggle made while the bars are sliding
            // out will reverse them at once.
            this.statusBarsHidden = true;
            WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(view);
            if (windowInsetsController != null) {
                // A null controller only skips the system bars; the flag and the toolbar
                // animations still change.
                windowInsetsController.hide(WindowInsetsCompat.Type.statusBars());
            }

            // hide top bar & bottom bar
            Animation topBarAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_up);
            // With fill-after, the bar stays at its slid-out position until the listener sets it
            // GONE.
            topBarAnim.setFillAfter(true);
            topBarAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The animation is cleared first so the bar no longer draws the filled-after
                    // frame once it is GONE.
                    activity.topBar.setAnimation(null);
                    activity.topBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            activity.topBar.startAnimation(topBarAnim);
            Animation bottomBarAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_down);
            bottomBarAnim.setFillAfter(true);
            bottomBarAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    activity.bottomBar.setAnimation(null);
                    activity.bottomBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            activity.bottomBar.startAnimation(bottomBarAnim);
        } else {
            this.statusBarsHidden = false;
            WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(view);
            if (windowInsetsController != null) {
                windowInsetsController.show(WindowInsetsCompat.Type.statusBars());
            }

            // show top bar && bottom bar
            Animation topBarAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_down);
            topBarAnim.setFillAfter(true);
            // The bar is made VISIBLE right after the slide-in starts. No listener is attached
            // because the end position is the bar's normal place.
            activity.topBar.startAnimation(topBarAnim);
            activity.topBar.setVisibility(View.VISIBLE);
            Animation bottomBarAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_up);
            bottomBarAnim.setFillAfter(true);
            activity.bottomBar.startAnimation(bottomBarAnim);
            activity.bottomBar.setVisibility(View.VISIBLE);
        }
    }

}
