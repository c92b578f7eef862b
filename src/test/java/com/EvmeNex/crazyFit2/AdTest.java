/*
 * Drives the ad side of the agent the way the game does: string commands sent through Event, the
 * slot state sync, statistics posts to a local server, the chance draw and the small utilities.
 * Each result is read back from Robolectric's log, toast and looper shadows. Replies that the
 * agent posts to the main looper only appear after AppStart.idle runs it.
 */
package com.EvmeNex.crazyFit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.EvmeNex.crazyFit2.adv.AdvEvent;
import com.EvmeNex.crazyFit2.adv.AdvEventType;
import com.EvmeNex.crazyFit2.adv.AdvType;
import com.EvmeNex.crazyFit2.utils.EvmeNexUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import stats.StatisServer;

/** Ad events, slot sync, statistics, the ad chance and the utilities. */
public class AdTest extends AppTest {
    /**
     * Counts the log lines under the ad tag whose text equals the message exactly, which is how
     * the tests count loads and shows.
     */
    private static long adLogs(String message) {
        return ShadowLog.getLogsForTag(AdvEvent.TAG).stream().filter(item -> item.msg.equals(message)).count();
    }

    @Test
    public void eventsFromTheGame() {
        startAgent();
        // Some commands answer synchronously through their return value: the channel id, "fail"
        // for the splash ad, and an empty string for the banner calls.
        assertEquals("test_yqllx", Event.SendEventToNative("getChannelId", ""));
        assertEquals("fail", Event.SendEventToNative("splashAd", ""));
        assertEquals("", Event.SendEventToNative("banner", "{}"));
        assertEquals("", Event.SendEventToNative("closeBanner", ""));

        assertEquals("", Event.SendEventToNative("rewardVideo", "Shop,OnReward,2"));
        // Two identical reward requests still give exactly one reply to the Shop object, and only
        // after the looper has run.
        Event.SendEventToNative("rewardVideo", "Shop,OnReward,2");
        AppStart.idle(Duration.ZERO);
        assertEquals(Collections.singletonList("Shop.OnReward(success)"),
                replies().stream().filter(reply -> reply.startsWith("Shop.")).toList());

        // Starting the agent has loaded one interstitial. Showing it logs onShow at once, and the
        // second onAdLoaded after idling shows that another interstitial is loaded after the show.
        assertEquals(1, adLogs("showInterstitialAdv: onAdLoaded"));
        Event.SendEventToNative("interstitial", "");
        assertEquals(1, adLogs("showInterstitialAdv: onShow"));
        AppStart.idle(Duration.ZERO);
        assertEquals(2, adLogs("showInterstitialAdv: onAdLoaded"));
    }

    @Test
    public void slotSyncThenLaterLoads() {
        startAgent();
        // The sync answers the named object and method at once; the CallBackLoad reply only
        // appears after the agent is started a second time.
        Event.SyncVideoLoadState("CallJavaManager", "OnSync");
        assertTrue(replies().contains("CallJavaManager.OnSync(lllll)"));
        startAgent();
        assertTrue(replies().contains("CallJavaManager.CallBackLoad(3l)"));
    }

    @Test
    public void statisticsReachTheServer() throws Exception {
        // Listens on the port of the adv.statis.url property, the address the agent posts to, so
        // that property must name a local URL.
        StatisServer server = new StatisServer(new URL(System.getProperty("adv.statis.url")).getPort());
        try {
            AdvEvent.sendLoginStatis("dev-1");
            // Each post is awaited before the next is sent, so posts.get(0) is always the login
            // and get(1) the ad event.
            waitForPosts(server, 1);
            AdvEvent.sendAdvStatis(AdvType.REWARD_VIDEO, AdvEventType.SHOW);
            waitForPosts(server, 2);
            // The ad post carries deviceid dev-1 without being given it, so the id from the login
            // post is kept for later posts.
            assertEquals(Map.of("opc", "2", "partnerid", "154", "deviceid", "dev-1"), server.posts.get(0));
            assertEquals(Map.of("opc", "1", "advType", "rewardVideo", "advEvent", "show", "partnerid", "154",
                    "deviceid", "dev-1"), server.posts.get(1));
        } finally {
            server.stop();
        }
    }

    private static void waitForPosts(StatisServer server, int count) throws InterruptedException {
        // Polls for up to 100 × 50 ms, about 5 s, then asserts the exact count, so an extra post
        // fails as well as a missing one.
        for (int i = 0; i < 100 && server.posts.size() < count; i++) Thread.sleep(50);
        assertEquals(count, server.posts.size());
    }

    @Test
    public void adChanceNeverAtZeroAlwaysAtHundred() throws InterruptedException {
        // canPlayAdv seeds its draw with the time, so each millisecond gives a new draw.
        for (int i = 0; i < 1000; i++) {
            assertFalse(EvmeNexUtil.canPlayAdv(0));
            assertTrue(EvmeNexUtil.canPlayAdv(100));
            Thread.sleep(1);
        }
    }

    @Test
    public void utilities() {
        Agent agent = startAgent();
        EvmeNexUtil.showToast(agent, "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Masks the two immersive flags so that other visibility bits on the decor view don't
        // matter.
        assertEquals(flags, agent.getWindow().getDecorView().getSystemUiVisibility() & flags);

        EvmeNexUtil.setIsDebug(false);
        EvmeNexUtil.logd("hidden");
        EvmeNexUtil.setIsDebug(true);
        EvmeNexUtil.loge("shown");
        // Only one line under the tag means only one of the two calls logged, so the logd made
        // while debug was off wrote nothing there.
        assertEquals(1, ShadowLog.getLogsForTag("---bbasw").size());
    }
}
