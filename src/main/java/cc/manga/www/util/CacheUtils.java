package cc.manga.www.util;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's cache directories (internal and external; the image and HTTP
 * disk caches live there). Both do file I/O, so call them off the main thread.
 */
public final class CacheUtils {
    private CacheUtils() {
    }

    /** The total size as a label: "0KB", "512KB", "12.3MB", "1.05GB". Never null. */
    public static String getCacheSize(Context context) {
        long bytes = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        float kb = bytes / 1024f;
        if (kb < 1024) {
            return NumberUtils.format(kb, 2) + "KB";
        }
        float mb = kb / 1024f;
        if (mb < 1024) {
            return NumberUtils.format(mb, 2) + "MB";
        }
        return NumberUtils.format(mb / 1024f, 2) + "GB";
    }

    /** Deletes everything inside the cache directories; the directories themselves stay. */
    public static void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
