/*
 * Tests the agent's Google Play Games features: account sign-in through the chooser activity,
 * sign-out, the leaderboard, the store review, toasts, the network check and the fast-click guard.
 * Sign-in is completed by answering the chooser intent that the agent started for a result. Some
 * steps need real time to pass, not only the looper clock, so the tests sleep.
 */
package com.EvmeNex.crazyFit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galnovo.temple.crazy.run.ClassicLava.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Sign-in, Play Games, review, toasts, the network and the click guard. */
public class SignInTest extends AppTest {
    /** signIn, and the account chooser answers with this account, or with none. */
    private static void signIn(Agent agent, String accountName) {
        // signIn starts the chooser for a result; it is answered with RESULT_OK and the account
        // name extra, or with RESULT_CANCELED and no data.
        agent.signIn("", "");
        ShadowActivity.IntentForResult chooser = shadowOf(agent).getNextStartedActivityForResult();
        Intent answer = accountName == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName);
        shadowOf(agent).receiveResult(chooser.intent, accountName == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        AppStart.idle(Duration.ZERO);
    }

    /** Lets the 3 s sign-in safety net of Agent fire now, not in a later test. */
    private static void letSafetyNetFire() throws InterruptedException {
        // A real sleep past the 3 s mark, not only the looper clock, after which idling runs what
        // the wait left queued on the main looper.
        Thread.sleep(3200);
        AppStart.idle(Duration.ZERO);
    }

    @Test
    public void signInAndTheCachedAccountLogsInOnTheNextStart() {
        signIn(startAgent(), "ann@example.com");
        assertTrue(replies().contains("Main Camera.Login(Success;ann@example.com)"));

        startAgent();
        assertEquals("Main Camera.Login(Success;ann@example.com)", replies().get(replies().size() - 1));
    }

    @Test
    public void cancelledChooserFailsAndSignsOut() throws InterruptedException {
        signIn(startAgent(), null);
        // A cancelled chooser toasts the failure with code 12501 and tells the game to sign out.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Login failed 12501"));
        assertTrue(replies().contains("Main Camera.ActualSignOut()"));
        letSafetyNetFire();
    }

    @Test
    public void signOutForgetsTheAccount() throws InterruptedException {
        Agent agent = startAgent();
        signIn(agent, "ann@example.com");
        agent.signOut("", "");
        AppStart.idle(Duration.ZERO);
        assertTrue(replies().contains("Main Camera.ActualSignOut()"));
        // After signOut no last signed-in account is left for the next start.
        assertNull(GoogleSignIn.getLastSignedInAccount(agent));
        letSafetyNetFire();
    }

    @Test
    public void leaderboardKeepsTheBestScoreWhenSignedIn() {
        Agent agent = startAgent();
        agent.SubmitScore(5000);
        agent.ShowLeaderboard();
        AppStart.idle(Duration.ZERO);
        // Without sign-in, the 5000 is not kept and the leaderboard opens nothing.
        assertNull(shadowOf(agent).getNextStartedActivityForResult());

        signIn(agent, "ann@example.com");
        agent.SubmitScore(1200);
        agent.SubmitScore(900);
        agent.ShowLeaderboard();
        AppStart.idle(Duration.ZERO);
        Intent leaderboard = shadowOf(agent).getNextStartedActivityForResult().intent;
        assertEquals(agent.getString(R.string.leaderboard_run), leaderboard.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        // Of 1200 and then 900, the best score stays 1200, and the 5000 sent before sign-in does
        // not count.
        assertEquals(1200L, leaderboard.getLongExtra(LeaderboardsClient.EXTRA_BEST_SCORE, 0));
    }

    @Test
    public void reviewOpensTheStoreAndRewardsASecondLater() throws InterruptedException {
        Agent agent = startAgent();
        agent.ShowReview("EvaluateTip", "RewardResult");
        Intent store = shadowOf(agent).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.galnovo.temple.crazy.run.ClassicLava"), store.getData());
        // The review opens the game's store page with the Play Store app set as the target
        // package.
        assertEquals("com.android.vending", store.getPackage());
        assertFalse(replies().contains("EvaluateTip.RewardResult()"));
        // The reward reply follows after about a second of real time, so a 1.3 s sleep is needed
        // rather than idling the looper.
        Thread.sleep(1300);
        assertTrue(replies().contains("EvaluateTip.RewardResult()"));
    }

    @Test
    public void toastNetworkAndClickGuard() {
        Agent agent = startAgent();
        agent.UnityShowToast("Level up");
        assertEquals("Level up", ShadowToast.getTextOfLatestToast());

        assertTrue(agent.HasNetConnection());
        goOffline();
        assertFalse(agent.HasNetConnection());

        assertTrue(Agent.isNotFastClick());
        // A second call made at once counts as a fast click and gives false.
        assertFalse(Agent.isNotFastClick());
    }
}
