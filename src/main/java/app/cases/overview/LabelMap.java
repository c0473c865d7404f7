/*
 * Keeps key and value pairs in insertion order in a LinkedHashMap. Putting a key again replaces
 * its value but keeps its first position. keys() and values() return copies, so changing those
 * lists leaves the map alone.
 */
package app.cases.overview;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Values kept with their keys in the order they were put, such as a status and its label; keys()
 * and values() list them in that order, so a spinner position indexes both.
 */
public class LabelMap<K, V> {
    public final LinkedHashMap<K, V> entries = new LinkedHashMap<>();

    public void put(K key, V value) {
        entries.put(key, value);
    }

    public List<K> keys() {
        return new ArrayList<>(entries.keySet());
    }

    public List<V> values() {
        return new ArrayList<>(entries.values());
    }
}
