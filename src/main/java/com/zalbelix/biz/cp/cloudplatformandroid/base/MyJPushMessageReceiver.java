/*
 * Turns both kinds of JPush delivery, custom messages and notifications that arrived, into one
 * AppJpMessage of title, text and extras, and rebroadcasts it to AppPushReceiver. Each callback
 * only logs and maps its own fields. forward does the sending, so both paths reach the same
 * receiver under the same extra key.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Receives the app's pushes from JPush (custom messages and arrived notifications) and hands each
 * one to AppPushReceiver as "push_msg", which picks the dialog to show.
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "MyJPushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.d(TAG, "message: " + customMessage.message);
        forward(context, new AppJpMessage(customMessage.title, customMessage.message, customMessage.extra));
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.d(TAG, "notification: " + message.notificationContent);
        forward(context, new AppJpMessage(message.notificationTitle, message.notificationContent, message.notificationExtras));
    }

    /**
     * An explicit Intent naming AppPushReceiver, so this broadcast is addressed to that class
     * alone and not to any matching receiver.
     */
    private void forward(Context context, AppJpMessage message) {
        Intent intent = new Intent(context, AppPushReceiver.class);
        intent.putExtra("push_msg", message);
        context.sendBroadcast(intent);
    }
}
