package com.EvmeNex.crazyFit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.EvmeNex.crazyFit2.adv.AdvEvent;
import com.galnovo.temple.crazy.run.ClassicLava.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The launch, the permission answer and the game screen's start. */
public class LaunchTest extends AppTest {
    @Test
    public void consentDialogThenAgentAndStoredAnswerSkipsIt() {
        Activity splash = AppStart.launch();
        // Nothing is started while the consent dialog is still unanswered.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Shown once loaded, with no fixed wait that a slow load could miss.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // Declining consent starts the agent with the alpha fade pair, and that agent's ad
        // requests are non-personalised.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppStart.idle(Duration.ZERO);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Agent.class.getName(), next.getComponent().getClassName());
        assertEquals(R.anim.alpha_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.alpha_out, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
        AppStart.start(next);
        assertEquals(List.of("non-personalised ad request"), adRequests());

        // A second launch goes straight to the agent, and the latest dialog is still the first
        // one, so no new dialog was shown; the earlier answer was stored.
        Activity again = AppStart.launch();
        assertEquals(Agent.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void formThatFailsToLoadStillOpensTheGame() {
        // With no active network, the consent form fails to load; the app toasts the error and
        // still opens the agent.
        goOffline();
        Activity splash = AppStart.launch();
        assertEquals("GDPR ConsentForm Error", ShadowToast.getTextOfLatestToast());
        assertEquals(Agent.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** How the ad network stand-in read each request that the app made. */
    private static List<String> adRequests() {
        // Keeps the text after the first ": " of each line, and distinct collapses repeated
        // requests of one kind. A line without ": " gives indexOf -1, so substring(1) drops only
        // its first character.
        return ShadowLog.getLogsForTag("Ads").stream().map(item -> item.msg.substring(item.msg.indexOf(": ") + 2))
                .distinct().toList();
    }

    @Test
    public void testIdShowsTheWarningImage() {
        // TestID is static and outlives the test, so the finally block resets it for the tests
        // that follow.
        AdvEvent.TestID = true;
        try {
            ImageView testwarn = AppStart.launch().findViewById(R.id.testwarn);
            assertEquals(R.drawable.testwarn, shadowOf(testwarn.getDrawable()).getCreatedFromResId());
        } finally {
            AdvEvent.TestID = false;
        }
    }

    @Test
    public void deniedPermissionToastsAndGrantedGoesOnToConsent() {
        Activity splash = AppStart.launch();
        String[] perms = {"android.permission.CAMERA"};
        splash.onRequestPermissionsResult(10000, perms, new int[]{PackageManager.PERMISSION_DENIED});
        // By the time of the denial two toasts exist in total, and the latest is the permission
        // failure.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Permission required Fail", ShadowToast.getTextOfLatestToast());

        splash.onRequestPermissionsResult(10000, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant adds no toast. The consent step's log line, matched by its prefix, is then
        // found twice.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(2, ShadowLog.getLogsForTag("---SplashActivity").stream()
                .filter(item -> item.msg.startsWith("--- GDPR隐私政策test")).count());
    }

    @Test
    public void agentShowsUnityAndTellsTheGameNoOneIsLoggedIn() {
        Agent agent = startAgent();
        ViewGroup content = agent.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // noCachedAccount signs out before every test, so the agent's first reply to the game
        // reports a failed login.
        assertEquals("Main Camera.Login(Fail)", replies().get(0));
        assertEquals(9, agent.skuDetailsMap.size());
        // With no consent answer given in this test, the ad requests are personalised, unlike
        // after the declined dialog above.
        assertEquals(List.of("personalised ad request"), adRequests());
    }
}
