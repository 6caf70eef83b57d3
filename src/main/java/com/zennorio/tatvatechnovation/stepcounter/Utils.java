/*
 * Shares one FirebaseDatabase across the app, and the synchronized lazy getter keeps two threads
 * from both running the setup, which must happen only once.
 */
package com.zennorio.tatvatechnovation.stepcounter;

import com.google.firebase.database.FirebaseDatabase;

public class Utils {
    private static FirebaseDatabase database;

    /** The one FirebaseDatabase, with persistence turned on before its first reference. */
    public static synchronized FirebaseDatabase getDatabase() {
        if (database == null) {
            database = FirebaseDatabase.getInstance();
            database.setPersistenceEnabled(true);
        }
        return database;
    }
}
