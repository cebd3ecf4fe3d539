package app.common.core.data.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map-backed request parameters.
 */
public class RequestParams implements Request {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public RequestParams() {
    }

    /**
     * A copy of the given parameters; null gives empty parameters.
     */
    public RequestParams(Request request) {
        if (request instanceof RequestParams) {
            values.putAll(((RequestParams) request).values);
        }
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public Object get(String key) {
        return values.get(key);
    }

    /**
     * The parameters whose value is not null, as strings, for a form.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() != null) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }
}
