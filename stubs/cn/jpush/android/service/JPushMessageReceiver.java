// Stand-in for the JPush SDK (cn.jpush.android): the app's receiver of pushes. The push service
// stand-in (standin.PushServer) broadcasts "cn.jpush.android.intent.RECEIVE_MESSAGE" in the app's
// package; this turns the broadcast into a CustomMessage or a NotificationMessage.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "cn.jpush.android.KIND";

    /**
     * Only custom messages and arrived notifications reach a subclass here; the JPush SDK's
     * receiver also has callbacks such as onNotifyMessageOpened and onAliasOperatorResult, which
     * this stub never calls.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        String id = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
        if ("notification".equals(intent.getStringExtra(EXTRA_KIND))) {
            NotificationMessage message = new NotificationMessage();
            message.msgId = id;
            message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            message.appId = context.getPackageName();
            onNotifyMessageArrived(context, message);
        } else {
            CustomMessage message = new CustomMessage();
            message.messageId = id;
            message.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            message.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            message.appId = context.getPackageName();
            onMessage(context, message);
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }
}
