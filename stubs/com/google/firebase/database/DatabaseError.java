/*
 * Stand-in for the Firebase Realtime Database's error (see FirebaseDatabase); the in-memory
 * replacement cancels no listener, so nothing here makes one.
 */
package com.google.firebase.database;

public abstract class DatabaseError {

    public abstract String getMessage();
}
