/** Stand-in (stubs/) for Firebase Realtime Database: entry point over a local JSON file. */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {}

    public static FirebaseDatabase getInstance() { return INSTANCE; }

    public DatabaseReference getReference(String path) { return new DatabaseReference(path); }
}
