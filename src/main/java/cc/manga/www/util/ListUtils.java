/*
 * Treats null and empty the same, so callers need one check instead of two.
 */
package cc.manga.www.util;

import java.util.Collection;

/**
 * Null-safe emptiness checks for lists and arrays.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
