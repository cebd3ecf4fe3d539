package cc.manga.www.common;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One-entry Bundles for fragment arguments and intent extras.
 */
public final class BundleUtils {
    private BundleUtils() {
    }

    /**
     * A Bundle holding value under key, put by its runtime type (String, Integer, Long, Boolean,
     * String[], Parcelable, Serializable); a null value is stored as a null String.
     */
    public static Bundle of(String key, Object value) {
        Bundle bundle = new Bundle();
        if (value == null || value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof String[]) {
            bundle.putStringArray(key, (String[]) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            throw new IllegalArgumentException("Unsupported type for key " + key + ": " + value.getClass());
        }
        return bundle;
    }
}
