package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

/** Stand-in for Google Sign-In (not served here): which tokens a sign-in issues. */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(false, false);

    final boolean serverAuthCode;
    final boolean idToken;

    private GoogleSignInOptions(boolean serverAuthCode, boolean idToken) {
        this.serverAuthCode = serverAuthCode;
        this.idToken = idToken;
    }

    public static final class Builder {
        private boolean serverAuthCode;
        private boolean idToken;

        public Builder(GoogleSignInOptions options) {
            serverAuthCode = options.serverAuthCode;
            idToken = options.idToken;
        }

        /**
         * Scopes are ignored here; the library adds them to what the sign-in asks for.
         */
        public Builder requestScopes(Scope scope, Scope... scopes) {
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            serverAuthCode = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            idToken = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverAuthCode, idToken);
        }
    }
}
