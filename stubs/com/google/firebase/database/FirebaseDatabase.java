// Stand-in for the Firebase Realtime Database, whose server can't be reached: one tree of values
// in this process's memory, kept by leaf path.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final Map<String, Object> values = new HashMap<>();
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing here, whereas Firebase turns on disk caching and throws if called after the
     * instance is first used.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    private static boolean related(String a, String b) {
        return a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    synchronized void setValue(String path, Object value) {
        values.keySet().removeIf(key -> related(key, path));
        if (value != null) {
            values.put(path, value);
        }
        for (Map.Entry<ValueEventListener, String> listener : new ArrayList<>(listeners.entrySet())) {
            if (related(listener.getValue(), path)) {
                listener.getKey().onDataChange(new DataSnapshot(new HashMap<>(values), listener.getValue()));
            }
        }
    }

    synchronized void addValueEventListener(String path, ValueEventListener listener) {
        listeners.put(listener, path);
        listener.onDataChange(new DataSnapshot(new HashMap<>(values), path));
    }
}
