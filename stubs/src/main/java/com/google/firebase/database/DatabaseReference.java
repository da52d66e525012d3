/** Stand-in (stubs/) for Firebase Realtime Database: a reference is an unfiltered query on a path. */
package com.google.firebase.database;

public class DatabaseReference extends Query {
    DatabaseReference(String path) { super(path, null, null, -1); }
}
