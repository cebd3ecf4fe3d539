package cc.manga.www.util;

import android.content.res.Resources;

/**
 * dp to px with the system display metrics, so no Context is needed (callers use it in static
 * initialisers). Example: 100 dp is 300 px at density 3.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
