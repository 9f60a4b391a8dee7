package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Firebase's DatabaseReference: a location in the in-memory tree that can be
 * written.
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, null);
    }

    public DatabaseReference child(String name) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(name);
        return new DatabaseReference(db, childPath);
    }

    /**
     * Writes at once, and a null value stays as a key, where Firebase would delete the location.
     */
    public void setValue(Object value) {
        Map<String, Object> node = db.root;
        for (String name : path.subList(0, path.size() - 1)) {
            if (!(node.get(name) instanceof Map)) {
                node.put(name, new TreeMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(name);
        }
        node.put(path.get(path.size() - 1), value);
    }
}
