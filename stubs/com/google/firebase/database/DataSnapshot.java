// Stand-in for a Realtime Database snapshot: the stand-in's values, seen from one path.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Map<String, Object> values;
    private final String path;

    DataSnapshot(Map<String, Object> values, String path) {
        this.values = values;
        this.path = path;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(values, this.path + "/" + path);
    }

    public boolean hasChild(String path) {
        String child = this.path + "/" + path;
        return values.keySet().stream().anyMatch(key -> key.equals(child) || key.startsWith(child + "/"));
    }

    /**
     * Only casts the stored leaf, whereas Firebase converts numeric types and builds objects from
     * branches.
     */
    public <T> T getValue(Class<T> type) {
        return type.cast(values.get(path));
    }
}
