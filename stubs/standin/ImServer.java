// Stand-in for the RongCloud IM service, in the same process as the app: it issues chat tokens for
// users, tells the io.rong client stand-in which user a token belongs to, keeps the messages that
// were sent and gives a conversation's messages, delivers messages to the connected user, and can sign a user out as if another device
// had signed in with the same user.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ImServer {
    /** The client side: told of messages for its user and of being signed out. */
    public interface Client {
        void onMessage(String conversationType, String targetId, String senderId, String text);

        void onKicked();
    }

    /** A message as the service keeps it. */
    public static final class Sent {
        public final String senderId, conversationType, targetId, text;
        public final long sentTime;

        Sent(String senderId, String conversationType, String targetId, String text) {
            this.senderId = senderId;
            this.conversationType = conversationType;
            this.targetId = targetId;
            this.text = text;
            this.sentTime = System.currentTimeMillis();
        }
    }

    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Client> ONLINE = new ConcurrentHashMap<>();
    private static final List<Sent> SENT = new ArrayList<>();

    private ImServer() {
    }

    /** A new chat token for this user (what the app's server hands out). */
    public static String issue(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, userId);
        return token;
    }

    /** Signs the token's user in; returns the user id, or null for a token the service never issued. */
    public static String connect(String token, Client client) {
        String userId = token == null ? null : TOKENS.get(token);
        if (userId != null) {
            Client old = ONLINE.put(userId, client);
            if (old != null && old != client) {
                old.onKicked();
            }
        }
        return userId;
    }

    public static void disconnect(String userId, Client client) {
        if (userId != null) {
            ONLINE.remove(userId, client);
        }
    }

    /** Keeps a message sent by a user; a private message reaches its target if that user is online. */
    public static synchronized Sent send(String senderId, String conversationType, String targetId, String text) {
        Sent sent = new Sent(senderId, conversationType, targetId, text);
        SENT.add(sent);
        if ("PRIVATE".equals(conversationType)) {
            Client target = ONLINE.get(targetId);
            if (target != null) {
                target.onMessage(conversationType, senderId, senderId, text);
            }
        }
        return sent;
    }

    /** Delivers a message to an online user; false when the user is not online. */
    public static boolean deliver(String userId, String conversationType, String targetId, String senderId, String text) {
        Client client = ONLINE.get(userId);
        if (client == null) {
            return false;
        }
        client.onMessage(conversationType, targetId, senderId, text);
        return true;
    }

    /** Signs the user out as another device signing in would. */
    public static void kick(String userId) {
        Client client = ONLINE.remove(userId);
        if (client != null) {
            client.onKicked();
        }
    }

    /** A user's conversation, oldest first: the group's messages, or those between the user and the target. */
    public static synchronized List<Sent> conversation(String userId, String conversationType, String targetId) {
        List<Sent> out = new ArrayList<>();
        for (Sent s : SENT) {
            boolean between = "GROUP".equals(conversationType) ? s.targetId.equals(targetId)
                    : s.senderId.equals(userId) && s.targetId.equals(targetId) || s.senderId.equals(targetId) && s.targetId.equals(userId);
            if (s.conversationType.equals(conversationType) && between) out.add(s);
        }
        return out;
    }

    public static synchronized List<Sent> sent() {
        return new ArrayList<>(SENT);
    }

    public static synchronized void reset() {
        TOKENS.clear();
        ONLINE.clear();
        SENT.clear();
    }
}
