package com.google.firebase.auth;

/** Stand-in for Firebase Auth (not served here). */
public interface AuthResult {
    FirebaseUser getUser();
}
