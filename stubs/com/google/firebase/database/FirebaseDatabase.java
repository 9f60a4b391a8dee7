package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Realtime Database, whose server and library can't be had here: one tree
 * of data for the whole process, held in memory. setValue writes it, and queries read it once.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    /**
     * Keys sort as text, "10" before "9", unlike Firebase's numeric key order.
     */
    final Map<String, Object> root = new TreeMap<>();

    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }
}
