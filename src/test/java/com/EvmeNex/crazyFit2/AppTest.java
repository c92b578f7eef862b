package com.EvmeNex.crazyFit2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the app's parts as Android and the game do, and reads the game's replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void noCachedAccount() {
        // The sign-in stand-in lives as long as the JVM, as an account cached on a phone does.
        GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
    }

    static Agent startAgent() {
        return (Agent) AppStart.start(new Intent(RuntimeEnvironment.getApplication(), Agent.class));
    }

    /** What the game heard through UnityPlayer.UnitySendMessage, as object.method(message). */
    static List<String> replies() {
        List<String> replies = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("UnitySendMessage ")) replies.add(item.msg.substring("UnitySendMessage ".length()));
        }
        return replies;
    }

    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
