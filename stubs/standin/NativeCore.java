/*
 * Stand-in for the device SDK's native core (liball-in-one): the JSON message switch that the
 * Java side talks to through its native classes. A request {"x_req":{"sn":N,...}} goes to the
 * handler registered for its name, which answers {"x_resp":{"sn":N,"errNo":0,...}} and any
 * notifies; they reach the Java side through the sink (the native callback). Requests no handler
 * knows are answered with a plain x_resp. Test glue (Robolectric shadows of the native classes)
 * calls send() and sets the sink.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class NativeCore {

    /** Answers one request. */
    public interface Handler {
        void handle(String name, JSONObject body, Out out);
    }

    /** What a handler answers: the reply to the request and notifies, in order. */
    public static final class Out {
        private final String respName;
        private final int sn;
        private final List<String> messages = new ArrayList<>();
        private boolean replied;

        Out(String respName, int sn) {
            this.respName = respName;
            this.sn = sn;
        }

        public void reply(JSONObject fields) {
            fields.put("sn", sn);
            if (!fields.containsKey("errNo")) {
                fields.put("errNo", 0);
            }
            add(respName, fields);
            replied = true;
        }

        public void reply() {
            reply(new JSONObject());
        }

        public void error(int errNo) {
            JSONObject f = new JSONObject();
            f.put("errNo", errNo);
            reply(f);
        }

        public void notify(String name, JSONObject body) {
            add(name, body);
        }

        /** Leaves the request unanswered (the Java side then times out). */
        public void noReply() {
            replied = true;
        }

        private void add(String name, JSONObject body) {
            JSONObject m = new JSONObject();
            m.put(name, body);
            messages.add(m.toJSONString());
        }
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static final List<String> LOG = new ArrayList<>();
    private static volatile Consumer<String> sink;

    private NativeCore() {
    }

    public static void register(String requestName, Handler handler) {
        HANDLERS.put(requestName, handler);
    }

    /** Where messages to the Java side go (the native callback). */
    public static void setSink(Consumer<String> messageSink) {
        sink = messageSink;
    }

    /** Takes one request and delivers its answers; returns the native send result, 0. */
    public static int send(String requestJson) {
        JSONObject message = JSON.parseObject(requestJson);
        String name = message.keySet().iterator().next();
        JSONObject body = message.getJSONObject(name);
        if (body == null) {
            body = new JSONObject();
        }
        synchronized (LOG) {
            LOG.add(requestJson);
        }
        String respName = name.endsWith("_req") ? name.substring(0, name.length() - 4) + "_resp" : name + "_resp";
        Out out = new Out(respName, body.getIntValue("sn"));
        Handler handler = HANDLERS.get(name);
        if (handler != null) {
            handler.handle(name, body, out);
        }
        if (!out.replied) {
            out.reply();
        }
        deliver(out.messages);
        return 0;
    }

    /** Pushes a notify to the Java side, as the core does on its own. */
    public static void push(String name, JSONObject body) {
        JSONObject m = new JSONObject();
        m.put(name, body);
        List<String> one = new ArrayList<>();
        one.add(m.toJSONString());
        deliver(one);
    }

    private static void deliver(List<String> messages) {
        Consumer<String> s = sink;
        if (s == null) {
            return;
        }
        for (String m : messages) {
            s.accept(m);
        }
    }

    /** The requests received so far, oldest first. */
    public static List<String> requests() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }

    /** The last request of this name, or null. */
    public static JSONObject lastRequest(String name) {
        List<String> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject m = JSON.parseObject(all.get(i));
            if (m.containsKey(name)) {
                return m.getJSONObject(name);
            }
        }
        return null;
    }
}
