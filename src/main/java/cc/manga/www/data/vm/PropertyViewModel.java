package cc.manga.www.data.vm;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of named properties (e.g. list filters). Changes are collected with set() and published
 * to observers by submit().
 */
public class PropertyViewModel extends ViewModel {
    private final Map<String, Object> properties = new HashMap<>();
    // Starts with an empty map, so a new observer receives it once and loads the unfiltered list.
    private final MutableLiveData<Map<String, Object>> liveData = new MutableLiveData<>(new HashMap<>());

    /** Stores or replaces one property; observers see it after submit(). */
    public void set(String key, Object value) {
        properties.put(key, value);
    }

    /** Publishes a snapshot of the current properties. */
    public void submit() {
        liveData.setValue(new HashMap<>(properties));
    }

    /** The current properties, never null. */
    public Map<String, Object> getProperties() {
        return properties;
    }

    public void observe(LifecycleOwner owner, Observer<Map<String, Object>> observer) {
        liveData.observe(owner, observer);
    }
}
