/** Stand-in (stubs/) for Firebase Realtime Database: value callbacks. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
