// Stand-in for the RongCloud IM SDK (io.rong): the IM client: connects with a chat token to the IM service (the
// in-process stand-in standin.ImServer), sends messages, gives a conversation's messages, and reports the
// connection status, received messages and typing to the listeners; callbacks run on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;
import standin.ImServer;

public class RongIMClient {
    public enum ErrorCode {
        UNKNOWN(-1, "unknown"), RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "token incorrect"), RC_MSG_SEND_FAIL(30003, "message send failed"),
        NOT_IN_GROUP(22406, "not in group"), RC_CONNECTION_NOT_READY(33001, "not connected");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."), CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"), DISCONNECTED(2, "Disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline."),
            TOKEN_INCORRECT(31004, "Token incorrect."), SERVER_INVALID(4, "Server invalid."),
            CONN_USER_BLOCKED(31009, "User blocked.");

            private final int code;
            private final String msg;

            ConnectionStatus(int code, String msg) {
                this.code = code;
                this.msg = msg;
            }

            public int getValue() {
                return code;
            }

            public String getMessage() {
                return msg;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicInteger IDS = new AtomicInteger();

    private ConnectionStatusListener statusListener;
    private OnReceiveMessageListener receiveListener;
    private TypingStatusListener typingListener;
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private final ImServer.Client client = new ImServer.Client() {
        @Override
        public void onMessage(String type, String targetId, String senderId, String text) {
            Message message = Message.obtain(targetId, Conversation.ConversationType.valueOf(type), TextMessage.obtain(text));
            message.setSenderUserId(senderId);
            message.setMessageId(IDS.incrementAndGet());
            message.setSentTime(System.currentTimeMillis());
            MAIN.post(() -> received(message));
        }

        @Override
        public void onKicked() {
            MAIN.post(() -> {
                currentUserId = null;
                setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
            });
        }
    };
    private MessageListener messageListener;

    /** How the IM kit hears of received messages (to count the unread ones). */
    public interface MessageListener {
        void onReceived(Message message);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        INSTANCE.typingListener = listener;
    }

    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        MAIN.post(() -> {
            String userId = ImServer.connect(token, INSTANCE.client);
            if (userId == null) {
                INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                if (callback != null) {
                    callback.onTokenIncorrect();
                }
                return;
            }
            INSTANCE.currentUserId = userId;
            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            if (callback != null) {
                callback.onSuccess(userId);
            }
        });
        return INSTANCE;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void logout() {
        // Same as disconnect here; in the SDK, logout also stops push notifications, which
        // disconnect keeps.
        disconnect();
    }

    public void disconnect() {
        ImServer.disconnect(currentUserId, client);
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        message.setSenderUserId(currentUserId);
        message.setMessageId(IDS.incrementAndGet());
        if (callback != null) {
            callback.onAttached(message);
        }
        MAIN.post(() -> {
            if (currentUserId == null) {
                if (callback != null) {
                    callback.onError(message, ErrorCode.RC_CONNECTION_NOT_READY);
                }
                return;
            }
            String text = message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : "";
            ImServer.Sent sent = ImServer.send(currentUserId, message.getConversationType().name(), message.getTargetId(), text);
            message.setSentTime(sent.sentTime);
            if (callback != null) {
                callback.onSuccess(message);
            }
        });
    }

    /** The conversation's last count messages as the IM service keeps them, oldest first. */
    public void getLatestMessages(final Conversation.ConversationType type, final String targetId, final int count,
                                  final ResultCallback<List<Message>> callback) {
        MAIN.post(() -> {
            if (currentUserId == null) {
                callback.onError(ErrorCode.RC_CONNECTION_NOT_READY);
                return;
            }
            List<Message> out = new ArrayList<>();
            for (ImServer.Sent sent : ImServer.conversation(currentUserId, type.name(), targetId)) {
                Message message = Message.obtain(targetId, type, TextMessage.obtain(sent.text));
                message.setSenderUserId(sent.senderId);
                message.setSentTime(sent.sentTime);
                out.add(message);
            }
            callback.onSuccess(out.subList(Math.max(0, out.size() - count), out.size()));
        });
    }

    private void received(Message message) {
        if (currentUserId == null) {
            return;
        }
        if (messageListener != null) {
            messageListener.onReceived(message);
        }
        if (receiveListener != null) {
            // left is always 0 here, whereas the SDK passes how many messages of the current batch
            // are still to come.
            receiveListener.onReceived(message, 0);
        }
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus next) {
        status = next;
        if (statusListener != null) {
            statusListener.onChanged(next);
        }
    }
}
