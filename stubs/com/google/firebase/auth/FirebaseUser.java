/*
 * Concrete, unlike Firebase's abstract FirebaseUser.
 */
package com.google.firebase.auth;

/** Stand-in for Firebase Auth (not served here). */
public class FirebaseUser {
    private final String uid;
    private final String displayName;

    FirebaseUser(String uid, String displayName) {
        this.uid = uid;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }
}
