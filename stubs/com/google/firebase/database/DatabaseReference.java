// Stand-in for a Realtime Database reference: a path into the FirebaseDatabase stand-in.
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Returns nothing here, while Firebase's setValue returns a Task.
     */
    public void setValue(Object value) {
        database.setValue(path, value);
    }

    public void addValueEventListener(ValueEventListener listener) {
        database.addValueEventListener(path, listener);
    }
}
