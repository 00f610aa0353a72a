/*
 * Tests ESDKManager against the local MQTT broker and heat-pump units that EsdkRig.start brings
 * up. setUp registers the test with EventBus, so each EDataModel that the manager posts collects
 * in pushes, and it picks a fresh topic, so every test gets its own client id. connect() first
 * sets the app credentials and then calls start(), which attaches the listeners, starts the
 * manager and waits for its connect and subscribe answers. subscribeDevices and sendDataToDevice
 * are called only after that. tearDown unregisters the test and stops the connection, so no test
 * inherits a live manager.
 */
package com.zalbelix.nbiot.esdk;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbelix.nbiot.esdk.http.HttpClient;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.model.EDataModel;
import com.zalbelix.nbiot.esdk.utils.ESDKConnectPlatformType;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.CloudState;
import standin.HeatPumpUnits;
import standin.MqttBroker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ESDKManagerTest {

    /**
     * Appears in the credentials and in the expected broker client id "app_<id>_<topic>" and app
     * topic "/app/<id>/<topic>".
     */
    private static final String APP_ID = "YOUR_ESDK_APP_ID";

    private Application app;
    private String topic;
    /**
     * These lists are synchronized because the manager's callbacks and the test's polling touch
     * them at once; lastPush also locks pushes while it iterates, as a synchronized list requires.
     */
    private final List<String> subscribed = Collections.synchronizedList(new ArrayList<>());
    /**
     * Null until the connect listener answers, then "success" or the name of the error's type.
     */
    private final AtomicReference<String> connected = new AtomicReference<>();
    private final List<EDataModel> pushes = Collections.synchronizedList(new ArrayList<>());

    /**
     * EventBus calls this for each EDataModel posted while the test is registered.
     */
    @Subscribe
    public void onMessage(EDataModel model) {
        pushes.add(model);
    }

    @Before
    public void setUp() throws Exception {
        app = EsdkRig.start();
        // nanoTime gives a new topic on each setUp, so client ids and subscriptions never match an
        // earlier test's.
        topic = "T" + System.nanoTime() + "newVrf";
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // No callback is passed, since a test may already have stopped the connection.
        ESDKManager.getInstance().stopConnect(null);
    }

    /** As CloudServerApplication.initESDK and HomeFragment.disAndConnectEsdk call it. */
    private void connect() throws InterruptedException {
        // Credentials must be set before start; aLoginAfterStopConnectStillUsesTheAppCredentials
        // checks what happens when they are not set again.
        ESDKManager.getInstance().initSDKWithAppId(APP_ID, "YOUR_ESDK_APP_SECRET", ESDKConnectPlatformType.PRODUCT);
        ESDKManager.getInstance().setIsShowDebug(true);
        start();
    }

    /** HomeFragment.disAndConnectEsdk alone: what a later login in the same process runs. */
    private void start() throws InterruptedException {
        // Both holders are cleared because start runs twice in one test, and the awaits below must
        // see only this start's answers.
        connected.set(null);
        subscribed.clear();
        // The callback receives each topic the manager subscribes to; the setters chain and return
        // the manager, which then starts.
        ESDKManager.getInstance().setCallBack(subscribed::add).setConnectListener(new ESDKManager.ConnectWithSuccess() {
            @Override
            public void success() {
                connected.set("success");
            }

            @Override
            public void failure(ESDKManager.ConnectError error) {
                connected.set(error.getType().name());
            }
        }).start(app, topic);
        // The connect answer is awaited and checked first, so a failure shows its error type
        // instead of a later subscribe timeout.
        EsdkRig.await("connect", () -> connected.get() != null);
        assertEquals("success", connected.get());
        EsdkRig.await("subscribe", () -> !subscribed.isEmpty());
    }

    /**
     * value stays null until the manager answers; it is volatile so that a write from the
     * manager's thread is seen by the test's thread.
     */
    private static class Result implements EsdkCallback {
        volatile String value;

        @Override
        public void success() {
            value = "success";
        }

        @Override
        public void fail(ESDKError errorResult) {
            value = errorResult.getErrorMessage();
        }
    }

    /** As CloudServerHelper.subscribeDevice builds it. */
    private Result subscribeProject(String projectId) throws InterruptedException {
        // Serialized to one JSON string; the projectId chooses which units the server will push
        // for.
        Map<String, String> map = new HashMap<>();
        map.put("userToken", "token-1");
        map.put("dataSource", HeatPumpUnits.DATA_SOURCE);
        map.put("projectId", projectId);
        Result result = new Result();
        ESDKManager.getInstance().subscribeDevices(new Gson().toJson(map), result);
        return result;
    }

    /**
     * Walks the pushes from newest to oldest, parsing each one's JSON, and returns the latest for
     * deviceId, or null. A push without a deviceId field would throw here.
     */
    private JsonObject lastPush(String deviceId) {
        synchronized (pushes) {
            for (int i = pushes.size() - 1; i >= 0; i--) {
                JsonObject o = JsonParser.parseString(pushes.get(i).getJsonString()).getAsJsonObject();
                if (deviceId.equals(o.get("deviceId").getAsString())) return o;
            }
        }
        return null;
    }

    @Test
    public void startConnectsToTheBrokerAndSubscribesTheAppTopic() throws Exception {
        connect();

        // Exactly one subscription, to the test's own topic.
        assertEquals(Collections.singletonList(topic), subscribed);
        assertTrue(ESDKManager.getInstance().isConnected());
        assertTrue(MqttBroker.clients().contains("app_" + APP_ID + "_" + topic));
    }

    @Test
    public void aUnitsStatePushReachesEventBusAsEDataModel() throws Exception {
        // The unit is added before connecting, with a value that its push must carry back.
        HeatPumpUnits.Unit unit = HeatPumpUnits.add("p2", "dev-2", "imu-2");
        unit.backwaterTempAir = "41";
        connect();

        subscribeProject("p2");

        EsdkRig.await("push", () -> lastPush("dev-2") != null);
        JsonObject push = lastPush("dev-2");
        assertEquals(HeatPumpUnits.DATA_SOURCE, push.get("dataSource").getAsString());
        assertEquals("41", push.get("backwaterTempAir").getAsString());
        // Uses the first push, whichever unit sent it; with dataTime in epoch seconds, age falls
        // between 0 and 60, while a value in milliseconds would make it far negative.
        long age = System.currentTimeMillis() / 1000 - pushes.get(0).getDataTime();
        assertTrue("dataTime is the push's epoch seconds", age >= 0 && age < 60);
    }

    @Test
    public void subscribeDevicesRegistersTheProjectWithTheUnits() throws Exception {
        HeatPumpUnits.add("p3", "dev-3", "imu-3");
        connect();

        Result result = subscribeProject("p3");

        assertEquals("success", result.value);
        String appTopic = "/app/" + APP_ID + "/" + topic;
        // Polled, because the units may record the subscription after the callback has answered.
        EsdkRig.await("subscription", () -> HeatPumpUnits.subscriptions(appTopic).contains("p3"));
    }

    // A unit of the cloud's heat-pump project, there from the start
    @Test
    public void sendDataToDeviceChangesTheUnitAndItsStateComesBack() throws Exception {
        // Resets the cloud so the seeded unit starts in "Warm" whatever an earlier test did.
        CloudState.reset();
        connect();
        subscribeProject("3");
        EsdkRig.await("first push", () -> lastPush("HP0001-1") != null);
        assertEquals("Warm", lastPush("HP0001-1").get("controllerModel").getAsString());

        // as SystemInfoActivity.sendCommand builds it: a list with one EsdkCommandBean
        Map<String, String> command = new HashMap<>();
        command.put("id", "HP0001-1");
        command.put("imuCode", "HP0001");
        command.put("subCode", "01");
        command.put("controllerSwitch", "ON");
        command.put("controllerModel", "Cold");
        command.put("controllerSetBackwaterTemp", "12");
        Map<String, Object> bean = new HashMap<>();
        bean.put("dataSource", HeatPumpUnits.DATA_SOURCE);
        bean.put("command", command);
        Result result = new Result();
        // The command travels as a JSON array holding one bean that has dataSource and command.
        ESDKManager.getInstance().sendDataToDevice(new Gson().toJson(Collections.singletonList(bean)), result);

        assertEquals("success", result.value);
        // lastPush returns the newest push, so this waits until a push after the command shows
        // "Cold".
        EsdkRig.await("new state", () -> "Cold".equals(lastPush("HP0001-1").get("controllerModel").getAsString()));
        JsonObject state = lastPush("HP0001-1");
        assertEquals("ON", state.get("controllerSwitch").getAsString());
        assertEquals("12", state.get("controllerSetBackwaterTemp").getAsString());
        // The command also has to change the cloud's stored record, not only the pushed state.
        assertEquals("the cloud's record of the unit", "12",
                CloudState.find(CloudState.get().pumpUnits, "deviceId", "HP0001-1").get("controllerSetBackwaterTemp").getAsString());
    }

    @Test
    public void stopConnectClosesTheConnection() throws Exception {
        connect();
        // Built before stopping, to check that the broker no longer lists this client.
        String clientId = "app_" + APP_ID + "_" + topic;
        Result result = new Result();

        ESDKManager.getInstance().stopConnect(result);

        assertEquals("success", result.value);
        EsdkRig.await("disconnect", () -> !MqttBroker.clients().contains(clientId));
        assertFalse(ESDKManager.getInstance().isConnected());
    }

    // stopConnect drops the manager; the next login (no new initSDKWithAppId) must log in as the app again
    @Test
    public void aLoginAfterStopConnectStillUsesTheAppCredentials() throws Exception {
        connect();
        ESDKManager.getInstance().stopConnect(null);
        // A new topic gives a new client id, so the assertion below cannot be met by the old
        // connection.
        topic = "T" + System.nanoTime() + "newVrf";

        start();

        assertTrue(MqttBroker.clients().contains("app_" + APP_ID + "_" + topic));
    }

    // closing the HTTP client while nothing is queued ends its sender thread
    @Test
    public void closingTheIdleHttpClientEndsItsThread() throws Exception {
        HttpClient client = HttpClient.getInstance();
        AtomicReference<Thread> sender = new AtomicReference<>();
        // Finds any thread with a frame of HttpClient or one of its nested classes, which is taken
        // as its sender.
        EsdkRig.await("the sender thread", () -> {
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : t.getValue()) {
                    if (frame.getClassName().startsWith(HttpClient.class.getName())) {
                        sender.set(t.getKey());
                        return true;
                    }
                }
            }
            return false;
        });

        client.close();

        // Waits up to 5 s for the sender to end after close.
        sender.get().join(5000);
        assertFalse(sender.get().isAlive());
    }
}
