/** Stand-in (stubs/) for Firebase Realtime Database: an error with a message. */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) { this.message = message; }

    public String getMessage() { return message; }
}
