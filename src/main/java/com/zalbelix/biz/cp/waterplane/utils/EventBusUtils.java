/*
 * Wraps the default EventBus: registration state is checked first, so repeated register or
 * unregister calls are harmless, and the post helpers send a MessageEvent to the subscribers of
 * that type.
 */
package com.zalbelix.biz.cp.waterplane.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void register(Object subscriber) {
        // EventBus throws when the same subscriber registers twice; this check avoids that.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Tells the subscribers that the messages have (or have not) been read. */
    public static void postMessage(boolean ifRead) {
        EventBus.getDefault().post(new MessageEvent(ifRead));
    }

    public static void postMessage(String message, int code) {
        EventBus.getDefault().post(new MessageEvent(message, code));
    }
}
