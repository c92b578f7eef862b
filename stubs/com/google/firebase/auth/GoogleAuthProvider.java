package com.google.firebase.auth;

/** Stand-in for Firebase Auth (not served here). */
public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
