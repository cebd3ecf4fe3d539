/*
 * Shared UI steps for the activity tests. settle runs pending main-thread work and lays the window
 * out at a fixed size so list rows exist. text searches the view tree for a visible text, tap
 * clicks and runs the clock briefly, started waits for the next started activity and screen gives
 * its class's simple name. dialog reads the newest CommonDialog's title and message.
 */
package cc.manga.www.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cc.manga.www.testing.Backend;
import cc.manga.www.ui.dialog.CommonDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/**
 * Test steps: lay a window out, find a text, tap, the next screen, the common dialog shown.
 */
public final class Screen {
    private Screen() {
    }

    public static void settle(Activity activity) {
        // A 4000 px high window lets long lists lay out more rows than a phone screen would.
        settle(activity, 4000);
    }

    public static void settle(Activity activity, int height) {
        // 50 ms of looper time runs pending posts before measuring, so views they change are
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View decor = activity.getWindow().getDecorView();
        // 1080 px wide and the given height, both exact, whatever the layout asks for.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, height);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown view under root with exactly this text, or null. */
    public static TextView text(View root, String text) {
        // contentEquals compares characters only, so styled text still matches; isShown also
        // requires every ancestor to be visible.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // Depth first, children in order, so the first match in layout order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The next activity started (waits for it). */
    public static Intent started() {
        // The application's shadow records starts from any context, not only from one activity.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Backend.await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    public static String screen(Intent intent) {
        // Keeps only the text after the last dot, so a class ending in ".CouponListActivity" gives
        // "CouponListActivity".
        return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** "title:message" of the newest common dialog, or null. */
    public static String dialog(FragmentActivity activity) {
        String shown = null;
        // Later fragments overwrite earlier ones, so the last CommonDialog in the manager's list
        // is the one reported.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialog) {
                shown = ((CommonDialog) f).tvTitle.getText() + ":" + ((CommonDialog) f).tvMessage.getText();
            }
        }
        return shown;
    }
}
