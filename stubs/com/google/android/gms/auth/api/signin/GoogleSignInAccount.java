package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Sign-In (not served here): a signed-in account and the tokens issued for it. */
public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String serverAuthCode;
    private final String idToken;

    GoogleSignInAccount(String id, String displayName, String serverAuthCode, String idToken) {
        this.id = id;
        this.displayName = displayName;
        this.serverAuthCode = serverAuthCode;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public String getIdToken() {
        return idToken;
    }
}
