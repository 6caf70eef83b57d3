// Stand-in for the Realtime Database's error: the in-memory stand-in never fails.
package com.google.firebase.database;

public class DatabaseError {
}
