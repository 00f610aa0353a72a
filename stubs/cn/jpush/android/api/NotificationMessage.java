// Stand-in for the JPush SDK (cn.jpush.android): a notification that arrived.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
    public String appId;
}
