package com.google.firebase.auth;

/** Stand-in for Firebase Auth (not served here). */
public class AuthCredential {
    final String token;

    AuthCredential(String token) {
        this.token = token;
    }
}
