/*
 * Drives CloudDeviceManager, CloudDevice, CloudDispatcher and CloudControlService against the
 * core. NativeCore records each request the SDK sends and lets a test push notifies in, and
 * Sdk2Core holds the devices the core knows and their attributes. Each test starts an async call,
 * waits for its callback to fill an AtomicReference, and then checks both the answer and the
 * core's side, such as a written attribute or a bound token. Every test relies on the login in
 * logIn, whose manager is created once and shared through a static field.
 */
package com.galdarix.uhome.control.cloud;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.control.Sdk2TestBase;
import com.galdarix.uhome.control.base.api.AttributeArgument;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.cloud.api.CloudConnectState;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.cloud.api.CloudDeviceManager;
import com.galdarix.uhome.control.cloud.api.DeviceRecord;
import com.galdarix.uhome.control.cloud.api.ReportCallback;
import com.galdarix.uhome.control.cloud.notify.CloudDispatcher;
import com.galdarix.uhome.control.cloud.notify.NoOpCloudListener;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.IResultCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.trace.api.Trace;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import standin.NativeCore;
import standin.Sdk2Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The cloud jobs as uSDKDeviceManager and uSDKDevice drive them: the user's cloud link,
 * cloud events, device control through the cloud, the cloud bind
 * and the P2P resource stream.
 */
public class CloudJobsTest extends Sdk2TestBase {

    /**
     * Static, so the login happens once for the whole class run and later tests reuse the same
     * manager and cloud link instead of logging in again.
     */
    private static CloudDeviceManager user;


    /** The user logs in the way uSDKDeviceManager.createCloudUser does. */
    @Before
    public void logIn() throws Exception {
        // Only the first test gets past this null check and creates the manager, so no later test
        // makes a second one.
        if (user == null) {
            user = CloudDeviceManager.create(0, "ca", "gw.cloud.example", 1);
        }
        // The link comes up asynchronously, so every test waits here until the service reports
        // CONNECTED; without this wait a test could send requests over a link that is still
        // connecting.
        await(() -> CloudControlService.getInstance().getConnectState() == CloudConnectState.CONNECTED);
    }

    /** The login brings the link up and sets up the MQTT keep-alive. */
    @Test
    public void loginConnectsAndSetsUpKeepAlive() {
        // The shared manager's own state must agree with the CONNECTED state that the service
        // reached in logIn.
        assertEquals(CloudConnectState.CONNECTED, user.getConnectState());
        // Bringing the link up must have sent the core an init_mqtt_ping_req, and that request
        // must be addressed to the cloud module.
        JSONObject ping = NativeCore.lastRequest("init_mqtt_ping_req");
        assertNotNull(ping);
        assertEquals("cloud", ping.getString("module"));
    }

    /** Cloud notifies reach the cloud listeners. */
    @Test
    public void cloudEventsReachTheListeners() {
        // The two listener hooks store into references, and the asserts below wait on those
        // references for the pushed notifies to arrive.
        AtomicReference<String> unbound = new AtomicReference<>();
        AtomicReference<String> invalid = new AtomicReference<>();
        // Extending NoOpCloudListener means only the two hooks under check have to be written out.
        CloudDispatcher.getInstance().addListener(new NoOpCloudListener() {
            @Override
            public void onDeviceUnbind(String token, String devId) {
                // Joined as devId/token, for example DEV13/user-token-1, so a single value checks
                // both fields and which parameter each one landed in.
                unbound.set(devId + "/" + token);
            }

            @Override
            public void onTokenInvalid(String token) {
                invalid.set(token);
            }
        });
        // The notify body carries devId and token under these keys, and the dispatcher must map
        // them onto onDeviceUnbind's two parameters.
        JSONObject unbind = new JSONObject();
        unbind.put("devId", "DEV13");
        unbind.put("token", "user-token-1");
        NativeCore.push("device_unbind_notify", unbind);
        JSONObject token = new JSONObject();
        token.put("token", "user-token-1");
        // Both notifies are pushed before either one is awaited, so the order in which they are
        // delivered is not checked.
        NativeCore.push("invalid_token_notify", token);
        assertEquals("DEV13/user-token-1", awaitValue(unbound));
        assertEquals("user-token-1", awaitValue(invalid));
    }

    /** A cloud device connects, reads, writes and runs an operation. */
    @Test
    public void cloudDeviceIsControlled() {
        // DEV14 is registered with the core and seeded with targetTemp 26, which gives the read
        // below a known value.
        Sdk2Core.Device sim = Sdk2Core.addDevice("DEV14", "uplus-14");
        sim.attrs.put("targetTemp", "26");
        CloudDevice device = user.createDevice("DEV14", "uplus-14", null, null);

        AtomicReference<ErrorConst> connected = new AtomicReference<>();
        device.connectDevice(true, connected::set); // with its properties
        assertEquals(ErrorConst.RET_USDK_OK, awaitValue(connected));
        // The connect callback alone is not waited on as enough; the device must also reach
        // STATUS_READY before any read or write goes out.
        await(() -> device.getStatus() == DeviceStatus.STATUS_READY);

        AtomicReference<Object> read = new AtomicReference<>();
        device.getDeviceAttribute("targetTemp", 15, Trace.createDITrace(), into(read));
        assertEquals("26", awaitValue(read));

        AtomicReference<Object> written = new AtomicReference<>();
        device.writeAttribute("targetTemp", "24", 15, Trace.createDITrace(), into(written));
        assertEquals("ok", awaitValue(written));
        // Reading the core's attribute map proves the write reached the device, not just that the
        // SDK answered ok.
        assertEquals("24", sim.attrs.get("targetTemp"));

        AtomicReference<Object> op = new AtomicReference<>();
        // The setMode operation carries one argument, mode=cool, and the next assert finds that
        // value in the core's attributes.
        device.sendCommands("setMode", Collections.singletonList(new AttributeArgument("mode", "cool")), 15,
                Trace.createDITrace(), null, into(op));
        assertEquals("ok", awaitValue(op));
        assertEquals("cool", sim.attrs.get("mode"));

        AtomicReference<Object> missing = new AtomicReference<>();
        device.getDeviceAttribute("noSuchAttr", 15, Trace.createDITrace(), into(missing));
        // An unknown attribute comes back as a uSDKError through the same callback, not as a
        // value.
        assertTrue(awaitValue(missing) instanceof uSDKError);

        // a device the core does not know cannot log in
        AtomicReference<ErrorConst> refused = new AtomicReference<>();
        // DEV14X was never added to Sdk2Core, so its connect is refused with
        // ERR_USDK_INVALID_PARAM; here false asks for no properties.
        user.createDevice("DEV14X", "uplus-14", null, null).connectDevice(false, refused::set);
        assertEquals(ErrorConst.ERR_USDK_INVALID_PARAM, awaitValue(refused));
    }

    /** The device is bound to the user in the cloud, and the bind result says so. */
    @Test
    public void deviceIsBoundInTheCloud() {
        Sdk2Core.addDevice("DEV15", "uplus-15");
        AtomicReference<Object> bound = new AtomicReference<>();
        // The bind goes straight through the service rather than a CloudDevice, and the same
        // 1234L, 1, 15 and trace-15 are repeated in getBindResult below.
        CloudControlService.getInstance().bindDevice("DEV15", "uplus-15", 1234L, 1, 15, "trace-15", "", into(bound));
        Object protocol = awaitValue(bound);
        // A successful bind answers with a String; when it does not, the message prints the actual
        // answer.
        assertTrue(String.valueOf(protocol), protocol instanceof String);
        // On the core's side, the bind shows as the logged-in user's token being recorded on the
        // device.
        assertEquals("user-token-1", Sdk2Core.device("DEV15").boundToken);

        AtomicReference<Object> result = new AtomicReference<>();
        CloudControlService.getInstance().getBindResult("DEV15", 1234L, 1, 15, "trace-15", 0, 0, into(result));
        // Only a uSDKError counts as failure here, and any other answer passes; awaitValue runs
        // first, so result.get() is already filled.
        assertTrue(String.valueOf(awaitValue(result)), !(result.get() instanceof uSDKError));
    }

    /** A device's resource stream is subscribed over P2P and its data arrives. */
    @Test
    public void resourceStreamDeliversData() {
        Sdk2Core.addDevice("DEV23", "uplus-23");
        CloudDevice device = user.createDevice("DEV23", "uplus-23", null, null);
        AtomicReference<String> data = new AtomicReference<>();
        // Both data hooks write resName=text, so the assert passes whether the core delivers the
        // chunk as text or as bytes.
        device.setStatusHelper(new ReportCallback() {
            @Override
            public void onStringData(String resName, String text) {
                data.set(resName + "=" + text);
            }

            @Override
            public void onBinaryData(String resName, byte[] bytes) {
                data.set(resName + "=" + new String(bytes));
            }
        });
        // The record's handle is what ties the data push below to this subscription.
        DeviceRecord subscribed = subscribe(device, "energyLog");
        assertEquals("DEV23", subscribed.getDeviceId());
        assertTrue(subscribed.getSubscriptions().contains("energyLog"));

        // The chunk names the subscription's handle and resource and carries its payload
        // Base64-encoded without line breaks; the listener must receive it decoded, as kWh:3.2.
        JSONObject chunk = new JSONObject();
        chunk.put("handle", subscribed.getHandle());
        chunk.put("resName", "energyLog");
        chunk.put("data", android.util.Base64.encodeToString("kWh:3.2".getBytes(), android.util.Base64.NO_WRAP));
        chunk.put("version", 1);
        NativeCore.push("resource_data_notify", chunk);
        assertEquals("energyLog=kWh:3.2", awaitValue(data));
    }

    /** A second resource of a device joins its open P2P link, and it can be unsubscribed. */
    @Test
    public void secondResourceJoinsTheOpenLink() {
        Sdk2Core.addDevice("DEV24", "uplus-24");
        CloudDevice device = user.createDevice("DEV24", "uplus-24", null, null);
        // The first subscription, to energyLog, must succeed before powerLog is added to the same
        // device.
        subscribe(device, "energyLog");
        DeviceRecord second = subscribe(device, "powerLog");
        assertTrue(second.getSubscriptions().contains("powerLog"));

        AtomicReference<ErrorConst> unsubscribed = new AtomicReference<>();
        // Only powerLog is unsubscribed; energyLog stays subscribed and is not checked afterwards.
        device.unsubscribeResource("powerLog", unsubscribed::set);
        assertEquals(ErrorConst.RET_USDK_OK, awaitValue(unsubscribed));
    }

    /**
     * Success and failure fill the same reference, so a failure also ends the wait, and its
     * ErrorConst is printed in the assert message.
     */
    private static DeviceRecord subscribe(CloudDevice device, String resName) {
        AtomicReference<Object> record = new AtomicReference<>();
        device.subscribeResource(resName, 5, new IResultCallback<DeviceRecord>() {
            @Override
            public void onSuccess(DeviceRecord r) {
                record.set(r);
            }

            @Override
            public void onFail(ErrorConst error) {
                record.set(error);
            }
        });
        Object result = awaitValue(record);
        assertTrue(String.valueOf(result), result instanceof DeviceRecord);
        return (DeviceRecord) result;
    }
}
