/*
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here: the device has
 * one local account, signed in from the start until signOut(). Only the members the app calls.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser = new FirebaseUser("usuario-local");

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
