package cc.manga.www.util;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Short toasts. A null context, or a fragment that is not attached, shows nothing.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void show(Context context, CharSequence text, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    public static void show(Fragment fragment, CharSequence text) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        show(fragment.getContext(), text);
    }
}
