// Small in-memory replacement for the Firebase Realtime Database client (no server here): one
// database per process, kept in memory.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase sInstance;
    private final DatabaseReference mRoot = new DatabaseReference(null, null);

    public static FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    public DatabaseReference getReference() {
        return mRoot;
    }
}
