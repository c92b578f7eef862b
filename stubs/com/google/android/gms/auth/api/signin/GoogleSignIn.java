package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Sign-In (not served here). The account chooser's answer names the account;
 * the sign-in issues the tokens that the client's options asked for and remembers the account
 * as last signed in. A chooser answer with no account fails with status 12501 (cancelled).
 */
public final class GoogleSignIn {
    static GoogleSignInAccount lastSignedIn;
    private static GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
    private static final Map<String, GoogleSignInAccount> issuedTokens = new HashMap<>();

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions signInOptions) {
        options = signInOptions;
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (TextUtils.isEmpty(name)) {
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        String id = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
        lastSignedIn = new GoogleSignInAccount(id, name,
                options.serverAuthCode ? UUID.randomUUID().toString() : null,
                options.idToken ? UUID.randomUUID().toString() : null);
        for (String token : new String[]{lastSignedIn.getServerAuthCode(), lastSignedIn.getIdToken()}) {
            if (token != null) issuedTokens.put(token, lastSignedIn);
        }
        return Tasks.forResult(lastSignedIn);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    /** Not of the real API: the account a token was issued to, or null; the Firebase stand-in asks it. */
    public static GoogleSignInAccount accountForToken(String token) {
        return issuedTokens.get(token);
    }
}
