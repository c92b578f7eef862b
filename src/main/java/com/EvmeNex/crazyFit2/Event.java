/*
 * Gives Unity static entry points into the ad layer. SendEventToNative returns the channel ID for
 * getChannelId, forwards any event ID that AdvEvent recognises and returns an empty string, and
 * returns fail for anything else. SyncVideoLoadState passes a callback class and method through to
 * AdvEvent.
 */
package com.EvmeNex.crazyFit2;

import android.util.Log;

import com.EvmeNex.crazyFit2.adv.AdvEvent;

public class Event {

    // Unity 调用java代码, java代码返回结果给 Unity
    public static String SendEventToNative(String eventId, String eventJson) {
        Log.i("Unity", String.format("SendEventToNative eventId: %s  eventData: %s", eventId, eventJson));
        if ("getChannelId".equals(eventId)) {
            return AdvEvent.getInstance().getChannelId();
        }

        if (AdvEvent.getInstance().hasEventId(eventId)) {
            AdvEvent.getInstance().distributeEvent(eventId, eventJson);
            return "";
        } else {
            return "fail";
        }
    }

    public static void SyncVideoLoadState(String className, String methodName)
    {
        Log.e("Event", "要求视频加载状态同步。");
        AdvEvent.getInstance().SyncVideoLoadState(className, methodName);
    }
}
