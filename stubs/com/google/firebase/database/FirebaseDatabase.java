/*
 * Stand-in for the Firebase Realtime Database, a server that can't be had here: a small working
 * in-memory replacement. The data is one tree of maps in this process (leaves are String, Long,
 * Double and Boolean); a write replaces the maps along its path, so a snapshot never changes, and
 * listeners get their data later on the main thread. Only the members the app calls.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private Object root;
    final Map<ValueEventListener, Query> listeners = new LinkedHashMap<>();
    long pushes;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    Object read(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
        }
        return node;
    }

    /** Writes each value at its path ("" is the root), then tells each listener at, under or above them once. */
    void write(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            root = with(root, entry.getKey().split("/"), 1, toTree(entry.getValue()));
        }
        for (Map.Entry<ValueEventListener, Query> listener : listeners.entrySet()) {
            String path = listener.getValue().path + "/";
            for (String written : values.keySet()) {
                if (path.startsWith(written + "/") || (written + "/").startsWith(path)) {
                    listener.getValue().deliver(listener.getKey());
                    break;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] keys, int index, Object value) {
        if (index == keys.length) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = with(map.get(keys[index]), keys, index + 1, value);
        if (child == null) {
            map.remove(keys[index]);
        } else {
            map.put(keys[index], child);
        }
        return map.isEmpty() ? null : map;
    }

    /** A String, number, Boolean, Map or object with public fields, as the tree stores it. */
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> map = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    map.put(String.valueOf(entry.getKey()), toTree(entry.getValue()));
                }
            } else {
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        map.put(field.getName(), toTree(field.get(value)));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new DatabaseException(e.toString());
        }
        map.values().removeIf(child -> child == null);
        return map.isEmpty() ? null : map;
    }
}
