/*
 * Stand-in for the Firebase Realtime Database's error (see FirebaseDatabase); the in-memory
 * replacement cancels no listener, so the app only names this type.
 */
package com.google.firebase.database;

public class DatabaseError {
}
