/*
 * Stand-in for the Firebase Realtime Database's reference to a path (see FirebaseDatabase). Only the
 * members the app calls.
 */
package com.google.firebase.database;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null);
    }

    /** A path under this one; like the real database it refuses keys holding '.', '#', '$', '[' or ']'. */
    public DatabaseReference child(String pathString) {
        if (pathString.matches(".*[.#$\\[\\]].*")) {
            throw new DatabaseException("Invalid Firebase Database path: " + pathString);
        }
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** A new child whose key sorts after every key that push() gave before. */
    public DatabaseReference push() {
        return child(String.format("-%019d", ++database.pushes));
    }

    public void setValue(Object value) {
        database.write(Collections.singletonMap(path, value));
    }

    public void updateChildren(Map<String, Object> update) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            values.put(path + "/" + entry.getKey(), entry.getValue());
        }
        database.write(values);
    }
}
