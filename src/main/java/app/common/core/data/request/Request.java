/*
 * Gives typed reads on top of get. getString returns the String.valueOf form of any non-null
 * value, and getInt falls back to the given default when the value is null or cannot be parsed.
 */
package app.common.core.data.request;

/**
 * Parameters of a request: string keys, any values.
 */
public interface Request {
    Object get(String key);

    default String getString(String key, String defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    default int getInt(String key, int defaultValue) {
        Object value = get(key);
        // Numbers are truncated rather than parsed: a Double 2.7 gives 2, while the string "2.7"
        // fails Integer.parseInt and gives the default.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
