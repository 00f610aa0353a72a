// Stand-in for the RongCloud IM SDK (io.rong): the IM kit: init, connect with the chat token, the status and
// message listeners, user and group infos, unread counts, and starting a conversation, which opens the
// app's conversation screen through the URI rong://<package>/conversation/<type>?targetId=..&title=..
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static Context appContext;
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static ConversationClickListener conversationClickListener;

    private UserInfo currentUserInfo;
    private boolean messageAttachedUserInfo;
    private boolean newComingMessageIcon;
    private boolean unreadMessageIcon;
    /**
     * Unread counts live only in memory: they start at zero and grow with the messages received
     * while this process runs. The library keeps them in its local message store.
     */
    private final Map<String, Integer> unread = new HashMap<>();
    private final Map<String, Conversation.ConversationNotificationStatus> notificationStatus = new HashMap<>();
    private final List<Object[]> unreadObservers = new ArrayList<>();

    private RongIM() {
        RongIMClient.getInstance().setMessageListener(this::onReceived);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    /**
     * isCacheUserInfo is ignored: getUserInfo always stores what the provider returns in the
     * cache, where the library caches only when the flag is true.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    /**
     * isCacheGroupInfo is ignored: getGroupInfo always caches the provider's group, unlike the
     * library when the flag is false.
     */
    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    /** The user's info: the cache, else the app's provider. */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            RongUserInfoManager.getInstance().setUserInfo(info);
        }
        return info;
    }

    /** The group's info: the cache, else the app's provider. */
    public Group getGroupInfo(String groupId) {
        Group group = RongUserInfoManager.getInstance().getGroupInfo(groupId);
        if (group == null && groupInfoProvider != null) {
            group = groupInfoProvider.getGroupInfo(groupId);
            RongUserInfoManager.getInstance().setGroupInfo(group);
        }
        return group;
    }

    public void setCurrentUserInfo(UserInfo info) {
        currentUserInfo = info;
        RongUserInfoManager.getInstance().setUserInfo(info);
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().setGroupInfo(group);
    }

    /**
     * This switch and the two icon switches below are only stored and nothing in this stub reads
     * them, while the library acts on them when sending messages and in its conversation screen.
     */
    public void setMessageAttachedUserInfo(boolean state) {
        messageAttachedUserInfo = state;
    }

    public void enableNewComingMessageIcon(boolean state) {
        newComingMessageIcon = state;
    }

    public void enableUnreadMessageIcon(boolean state) {
        unreadMessageIcon = state;
    }

    /**
     * The status is kept only in this map and never sent to the server or read again, unlike the
     * library, which saves it on the server for the conversation.
     */
    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (RongIMClient.getInstance().getCurrentUserId() == null) {
            if (callback != null) {
                callback.onError(RongIMClient.ErrorCode.RC_CONNECTION_NOT_READY);
            }
            return;
        }
        notificationStatus.put(key(type, targetId), status);
        if (callback != null) {
            callback.onSuccess(status);
        }
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void startGroupChat(Context context, String groupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, groupId, title);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    /** Opens the conversation screen and marks its messages read. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (unread.remove(key(type, targetId)) != null) {
            notifyUnread();
        }
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        unreadObservers.add(new Object[]{observer, types});
        observer.onCountChanged(unreadCount(types));
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        for (int i = unreadObservers.size() - 1; i >= 0; i--) {
            if (unreadObservers.get(i)[0] == observer) {
                unreadObservers.remove(i);
            }
        }
    }

    public void logout() {
        RongIMClient.getInstance().logout();
        unread.clear();
        notifyUnread();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    private void onReceived(Message message) {
        String key = key(message.getConversationType(), message.getTargetId());
        Integer count = unread.get(key);
        unread.put(key, count == null ? 1 : count + 1);
        notifyUnread();
    }

    private int unreadCount(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        int total = 0;
        for (Map.Entry<String, Integer> e : unread.entrySet()) {
            String type = e.getKey().substring(0, e.getKey().indexOf(':'));
            if (wanted.isEmpty() || wanted.contains(Conversation.ConversationType.valueOf(type))) {
                total += e.getValue();
            }
        }
        return total;
    }

    private void notifyUnread() {
        for (Object[] o : new ArrayList<>(unreadObservers)) {
            ((IUnReadMessageObserver) o[0]).onCountChanged(unreadCount((Conversation.ConversationType[]) o[1]));
        }
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.name() + ":" + targetId;
    }
}
