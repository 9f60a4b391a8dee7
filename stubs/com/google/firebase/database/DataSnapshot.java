package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase's DataSnapshot: the data at one location, or what a query kept of it.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(name, children().get(name));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        for (Map.Entry<String, Object> child : children().entrySet()) {
            list.add(new DataSnapshot(child.getKey(), child.getValue()));
        }
        return list;
    }

    public boolean hasChild(String name) {
        return children().containsKey(name);
    }

    public long getChildrenCount() {
        return children().size();
    }

    /**
     * A node with children gives null here, unlike Firebase, which converts it to the class or
     * throws.
     */
    public <T> T getValue(Class<T> type) {
        return value instanceof Map ? null : type.cast(value);
    }

    private Map<String, Object> children() {
        return value instanceof Map ? (Map<String, Object>) value : Collections.<String, Object>emptyMap();
    }
}
