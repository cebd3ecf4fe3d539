/*
 * Stores three reader preferences in the private "reader" preferences file, each behind a getter
 * and setter pair. Every call fetches the file again through the ContextProvider's context, so a
 * value set from one screen is seen by the next read anywhere in the app.
 */
package app.lib.core.common;

import android.content.Context;
import android.content.SharedPreferences;

import cc.manga.www.common.ContextProvider;

/**
 * The reader's settings, kept across starts: the chosen image source (line), auto paging and
 * auto unlocking.
 */
public final class ImageSourceStore {
    /**
     * These key strings must stay unchanged, or values saved earlier would no longer be found and
     * the defaults would come back.
     */
    private static final String KEY_SOURCE = "source";
    private static final String KEY_AUTO_PAGE = "auto_page";
    private static final String KEY_AUTO_UNLOCK = "auto_unlock";

    private ImageSourceStore() {
    }

    private static SharedPreferences preferences() {
        return ContextProvider.getContext().getSharedPreferences("reader", Context.MODE_PRIVATE);
    }

    /**
     * The chosen source's id, or null when none is chosen.
     */
    public static String getSelectedSourceId() {
        // Returns null, not an empty id, when nothing was saved.
        return preferences().getString(KEY_SOURCE, null);
    }

    public static void setSelectedSourceId(String id) {
        // apply writes in the background; passing null removes the key, so the getter returns null
        // again.
        preferences().edit().putString(KEY_SOURCE, id).apply();
    }

    public static boolean isAutoPage() {
        // Both switches default to off until the reader turns them on.
        return preferences().getBoolean(KEY_AUTO_PAGE, false);
    }

    public static void setAutoPage(boolean autoPage) {
        preferences().edit().putBoolean(KEY_AUTO_PAGE, autoPage).apply();
    }

    public static boolean isAutoUnlock() {
        return preferences().getBoolean(KEY_AUTO_UNLOCK, false);
    }

    public static void setAutoUnlock(boolean autoUnlock) {
        preferences().edit().putBoolean(KEY_AUTO_UNLOCK, autoUnlock).apply();
    }
}
