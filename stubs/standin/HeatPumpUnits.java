/*
 * Stand-in for the heat-pump units (LT modular machines) behind the ESDK broker. One MQTT client on
 * the stand-in broker plays every unit: it reads the frames the app publishes on
 * /app/{appId}/{topic}/update (2 head bytes, JSON, 4-byte time, Base64), takes a subscription
 * (head 00 00: {userToken, dataSource, projectId}) or a command (head 00 01: [{dataSource,
 * command: {id, imuCode, controllerSwitch, controllerModel, controllerSetBackwaterTemp}}]), changes
 * the unit's state, and publishes the state of the units concerned on /app/{appId}/{topic}/get in
 * the same frame (head 00 00) to every app topic that subscribed the unit's project. The units of the
 * cloud's heat-pump projects (CloudState.pumpUnits) are there from the start and take their state
 * from the cloud's records again when their project is subscribed; a command changes the record too.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HeatPumpUnits {

    public static final String DATA_SOURCE = "LT_MODULAR_MACHINE";

    /** One unit and its state; the field names are those of the pushed JSON. */
    public static final class Unit {
        public final String projectId;
        public final String deviceId;
        public final String imuCode;
        public String onLineStatus = "ON";
        public String controllerSwitch = "OFF";
        public String controllerModel = "Warm";
        public String controllerSetBackwaterTemp = "45";
        public String ambientTemp = "12";
        public String effluentTempAir = "40";
        public String backwaterTempAir = "38";

        Unit(String projectId, String deviceId, String imuCode) {
            this.projectId = projectId;
            this.deviceId = deviceId;
            this.imuCode = imuCode;
        }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("deviceId", deviceId);
            o.addProperty("imuCode", imuCode);
            o.addProperty("dataSource", DATA_SOURCE);
            o.addProperty("onLineStatus", onLineStatus);
            o.addProperty("controllerSwitch", controllerSwitch);
            o.addProperty("controllerModel", controllerModel);
            o.addProperty("controllerSetBackwaterTemp", controllerSetBackwaterTemp);
            o.addProperty("ambientTemp", ambientTemp);
            o.addProperty("effluentTempAir", effluentTempAir);
            o.addProperty("backwaterTempAir", backwaterTempAir);
            o.addProperty("time", String.valueOf(System.currentTimeMillis()));
            return o;
        }
    }

    private static final Map<String, Unit> units = new LinkedHashMap<>();
    /** app topic base "/app/{appId}/{topic}" -> the projects it subscribed */
    private static final Map<String, Set<String>> subscriptions = new LinkedHashMap<>();
    private static final List<String> commands = new ArrayList<>();
    private static final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "heat-pump-units");
        t.setDaemon(true);
        return t;
    });
    private static MqttClient client;

    private HeatPumpUnits() {
    }

    /** Adds a unit to a project (or returns the one with that device id). */
    public static synchronized Unit add(String projectId, String deviceId, String imuCode) {
        return units.computeIfAbsent(deviceId, id -> new Unit(projectId, id, imuCode));
    }

    public static synchronized Unit unit(String deviceId) {
        return units.get(deviceId);
    }

    /** The projects an app topic ("/app/{appId}/{topic}") has subscribed. */
    public static synchronized Set<String> subscriptions(String appTopic) {
        Set<String> s = subscriptions.get(appTopic);
        return s == null ? new LinkedHashSet<>() : new LinkedHashSet<>(s);
    }

    /** The command JSON texts received so far, oldest first. */
    public static synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }

    public static synchronized void start(int brokerPort) throws IOException {
        if (client != null) return;
        fromCloud(null);
        // a broker that has just started may drop the first connection of a busy machine
        for (int attempt = 1; ; attempt++) {
            try {
                connect(brokerPort);
                return;
            } catch (MqttException e) {
                if (attempt == 3) {
                    throw new IOException("heat-pump units cannot reach the broker", e);
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
    }

    /** Takes the units of a project (of every project when null) and their state from the cloud's records. */
    private static void fromCloud(String projectId) {
        CloudState cloud = CloudState.get();
        synchronized (cloud) {
            for (JsonObject r : cloud.pumpUnits) {
                if (projectId != null && !projectId.equals(CloudState.str(r, "projectId"))) continue;
                Unit u = add(CloudState.str(r, "projectId"), CloudState.str(r, "deviceId"), CloudState.str(r, "imuCode"));
                u.onLineStatus = CloudState.str(r, "onLineStatus");
                u.controllerSwitch = CloudState.str(r, "controllerSwitch");
                u.controllerModel = CloudState.str(r, "controllerModel");
                u.controllerSetBackwaterTemp = CloudState.str(r, "controllerSetBackwaterTemp");
                u.ambientTemp = CloudState.str(r, "ambientTemp");
                u.effluentTempAir = CloudState.str(r, "effluentTempAir");
                u.backwaterTempAir = CloudState.str(r, "backwaterTempAir");
            }
        }
    }

    /** Writes a unit's new settings into the cloud's record of it, when the cloud has one. */
    private static void toCloud(Unit u) {
        CloudState cloud = CloudState.get();
        synchronized (cloud) {
            JsonObject r = CloudState.find(cloud.pumpUnits, "deviceId", u.deviceId);
            if (r == null) return;
            r.addProperty("controllerSwitch", u.controllerSwitch);
            r.addProperty("controllerModel", u.controllerModel);
            r.addProperty("controllerSetBackwaterTemp", u.controllerSetBackwaterTemp);
        }
    }

    private static void connect(int brokerPort) throws MqttException {
        MqttClient c = new MqttClient("tcp://127.0.0.1:" + brokerPort, "heat-pump-units", new MemoryPersistence());
        MqttConnectOptions o = new MqttConnectOptions();
        o.setUserName("heat-pump-units");
        o.setPassword("standin".toCharArray());
        o.setAutomaticReconnect(true);
        c.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // a new session (another client took the id over, the broker dropped it): subscribe again
                if (reconnect) {
                    try {
                        c.subscribe("/app/+/+/update", 1);
                    } catch (MqttException e) {
                        // the next reconnect tries again
                    }
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                try {
                    onFrame(topic, message.getPayload());
                } catch (RuntimeException e) {
                    // a frame that is no ESDK frame: the units ignore it
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        try {
            c.connect(o);
        } catch (MqttException e) {
            c.close(true);
            throw e;
        }
        c.subscribe("/app/+/+/update", 1);
        client = c;
    }

    private static void onFrame(String topic, byte[] payload) {
        String appTopic = topic.substring(0, topic.length() - "/update".length());
        byte[] frame = Base64.getMimeDecoder().decode(new String(payload, StandardCharsets.US_ASCII).trim());
        if (frame.length <= 6) return;
        String json = new String(frame, 2, frame.length - 6, StandardCharsets.UTF_8);
        List<Unit> changed = new ArrayList<>();
        synchronized (HeatPumpUnits.class) {
            if (frame[0] == 0 && frame[1] == 0) {
                JsonObject sub = JsonParser.parseString(json).getAsJsonObject();
                String token = sub.has("userToken") ? sub.get("userToken").getAsString() : "";
                if (token.isEmpty() || !sub.has("projectId")) return;
                String projectId = sub.get("projectId").getAsString();
                fromCloud(projectId);
                subscriptions.computeIfAbsent(appTopic, k -> new LinkedHashSet<>()).add(projectId);
                for (Unit u : units.values()) {
                    if (u.projectId.equals(projectId)) changed.add(u);
                }
            } else if (frame[0] == 0 && frame[1] == 1) {
                commands.add(json);
                JsonArray list = JsonParser.parseString(json).getAsJsonArray();
                for (JsonElement e : list) {
                    JsonObject cmd = e.getAsJsonObject().getAsJsonObject("command");
                    Unit u = cmd.has("id") ? units.get(cmd.get("id").getAsString()) : null;
                    if (u == null) continue;
                    u.controllerSwitch = text(cmd, "controllerSwitch", u.controllerSwitch);
                    u.controllerModel = text(cmd, "controllerModel", u.controllerModel);
                    u.controllerSetBackwaterTemp = text(cmd, "controllerSetBackwaterTemp", u.controllerSetBackwaterTemp);
                    toCloud(u);
                    changed.add(u);
                }
            }
        }
        for (Unit u : changed) push(u);
    }

    private static String text(JsonObject o, String name, String old) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : old;
    }

    /** Publishes a unit's state to every app topic that subscribed its project. */
    private static void push(Unit u) {
        final byte[] json;
        final List<String> targets = new ArrayList<>();
        synchronized (HeatPumpUnits.class) {
            json = new Gson().toJson(u.toJson()).getBytes(StandardCharsets.UTF_8);
            for (Map.Entry<String, Set<String>> e : subscriptions.entrySet()) {
                if (e.getValue().contains(u.projectId)) targets.add(e.getKey() + "/get");
            }
        }
        ByteBuffer frame = ByteBuffer.allocate(json.length + 6);
        frame.put((byte) 0).put((byte) 0).put(json).putInt((int) (System.currentTimeMillis() / 1000));
        final byte[] payload = Base64.getEncoder().encode(frame.array());
        sender.execute(() -> {
            for (String t : targets) {
                try {
                    client.publish(t, payload, 1, false);
                } catch (MqttException ignored) {
                    // the broker is gone: nothing to tell
                }
            }
        });
    }
}
