package cc.manga.www.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Null-safe URI helpers.
 */
public final class UriUtils {
    private UriUtils() {
    }

    /** The parsed URI, or null for a null or empty string. */
    public static Uri toUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        return Uri.parse(uri);
    }

    /** True for an http or https URI (a page to load as is), false for app links and null. */
    public static boolean isDirectUrl(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
