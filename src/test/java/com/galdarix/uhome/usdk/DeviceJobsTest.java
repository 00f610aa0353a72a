/*
 * Covers the device manager's cloud sign-in and the life of one LAN device: discovery, connection,
 * attribute reads and writes, and error mapping. findOnLan seeds the device in Sdk2Core, starts
 * the SDK, and waits until the device manager lists it as a local device. A test then connects
 * before it controls the device. Answers arrive through callbacks into AtomicReferences read with
 * awaitValue or polled with await. One test swaps the core's write handler to show that refused
 * writes map to errors and that each answer keeps its own error.
 */
package com.galdarix.uhome.usdk;

import com.galdarix.uhome.usdk.api.DeviceListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKUserInfo;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.NativeCore;
import standin.Sdk2Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sign in to the vendor cloud, device list and state, control a device. */
public class DeviceJobsTest extends SdkTestBase {

    private static final String DEV = "0007A8C3D2F9";
    private static final String UPLUS_ID = "201c10c7088081000d148734bf26870000001a37c940b2eb1621ce9151a2a940";

    /**
     * The device and its attributes are seeded before startSdk, so discovery finds it with
     * onOffStatus false and targetTemperature 24 already set. The wait checks for non-null before
     * getNetType, so an undiscovered device does not cause a NullPointerException.
     */
    private static uSDKDevice findOnLan() {
        Sdk2Core.Device d = Sdk2Core.addDevice(DEV, UPLUS_ID);
        d.state = "CONNECTED";
        d.attrs.put("onOffStatus", "false");
        d.attrs.put("targetTemperature", "24");
        assertEquals("ok", startSdk("app-1", "key-1"));
        await(() -> uSDKDeviceManager.getSingleInstance().getDevice(DEV) != null
                && uSDKDeviceManager.getSingleInstance().getDevice(DEV).getNetType() == uSDKDeviceNetTypeConst.NET_LOCAL);
        return uSDKDeviceManager.getSingleInstance().getDevice(DEV);
    }

    /** The user's token signs the SDK into the cloud, whose link is up. */
    @Test
    public void signInToCloud() {
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();
        // A user info without a token is rejected at once with ERR_USDK_INVALID_PARAM; no cloud
        // call is awaited.
        assertEquals(ErrorConst.ERR_USDK_INVALID_PARAM.getErrorId(),
                manager.setUserInfo(new uSDKUserInfo.Builder().setUserID("user-1").build()).getCode());
        uSDKError ret = manager.setUserInfo(new uSDKUserInfo.Builder().setUserID("user-1")
                .setUserToken("token-1").build());
        assertEquals(0, ret.getCode());
        // Both the token and the cloud link state are reached asynchronously after setUserInfo
        // returns, so each is polled rather than asserted directly.
        await(() -> "token-1".equals(SDKRuntime.getInstance().getToken()));
        await(() -> manager.getCloudConnectionState() == uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECTED);
    }

    /** A device on the LAN joins the list; connecting makes it ready for its listener, with its attributes. */
    @Test
    public void deviceListAndState() {
        uSDKDevice device = findOnLan();
        assertTrue(uSDKDeviceManager.getSingleInstance().getDeviceList().contains(device));
        assertEquals(UPLUS_ID, device.getUplusId());

        AtomicReference<uSDKDeviceStatusConst> status = new AtomicReference<>();
        // The listener is added before connect so the change to STATUS_READY is seen. Only that
        // status is kept, so earlier statuses do not end the wait.
        device.addDeviceListener(new DeviceListener() {
            public void onDeviceBaseInfoChange(uSDKDevice d) {
            }

            public void onDeviceOnlineStatusChange(uSDKDevice d, uSDKDeviceStatusConst s, int reason) {
                if (s == uSDKDeviceStatusConst.STATUS_READY) {
                    status.set(s);
                }
            }

            public void onDeviceAttributeChange(uSDKDevice d, List<uSDKDeviceAttribute> attributes) {
            }

            public void onDeviceAlarm(uSDKDevice d, List<uSDKDeviceAlarm> alarms) {
            }

            public void onSubDeviceListChange(uSDKDevice d, ArrayList<uSDKDevice> subDevices) {
            }
        });
        AtomicReference<uSDKErrorConst> connected = new AtomicReference<>();
        // The cast selects the IuSDKCallback overload for the method reference.
        device.connect((IuSDKCallback) connected::set);
        assertEquals(uSDKErrorConst.RET_USDK_OK, awaitValue(connected));
        assertEquals(uSDKDeviceStatusConst.STATUS_READY, awaitValue(status));
        assertEquals(uSDKDeviceStatusConst.STATUS_READY, device.getStatus());
        // "24" is the value seeded in findOnLan, now visible through the SDK after connecting.
        assertEquals("24", device.getAttributeMap().get("targetTemperature").getValue());
    }

    /** A write changes the device; a read returns the new value; an unknown one fails. */
    @Test
    public void controlDevice() {
        uSDKDevice device = findOnLan();
        AtomicReference<uSDKErrorConst> connected = new AtomicReference<>();
        device.connect((IuSDKCallback) connected::set);
        assertEquals(uSDKErrorConst.RET_USDK_OK, awaitValue(connected));

        AtomicReference<uSDKErrorConst> written = new AtomicReference<>();
        device.writeAttribute("targetTemperature", "26", (IuSDKCallback) written::set);
        assertEquals(uSDKErrorConst.RET_USDK_OK, awaitValue(written));
        assertEquals("26", Sdk2Core.device(DEV).attrs.get("targetTemperature"));

        assertEquals("26", read(device, "targetTemperature"));
        // read stores the uSDKError on failure, so an unknown attribute is detected by type.
        assertTrue(read(device, "noSuchAttribute") instanceof uSDKError);
    }

    /** Two writes the device refuses: each answer keeps its own error, whatever came after it. */
    @Test
    @Config(instrumentedPackages = "com.galdarix.uhome.video") // a sandbox of its own: the refusing core stays here
    public void refusedWritesKeepTheirOwnErrors() {
        uSDKDevice device = findOnLan();
        AtomicReference<uSDKErrorConst> connected = new AtomicReference<>();
        device.connect((IuSDKCallback) connected::set);
        assertEquals(uSDKErrorConst.RET_USDK_OK, awaitValue(connected));
        // The test waits for STATUS_READY before replacing the write handler, so the connection
        // handshake is finished by then.
        await(() -> device.getStatus() == uSDKDeviceStatusConst.STATUS_READY);
        // the device has left the link (-10139); then a failure the SDK does not know (-1)
        NativeCore.register("device_attr_write_req", (n, b, out) -> out.error("26".equals(b.getString("value")) ? -10139 : -1));

        AtomicReference<uSDKErrorConst> first = new AtomicReference<>();
        device.writeAttribute("targetTemperature", "26", (IuSDKCallback) first::set);
        // The write of "26" gets -10139 from the handler, and that code reaches the callback
        // unchanged.
        assertEquals(-10139, awaitValue(first).getErrorId());
        AtomicReference<uSDKErrorConst> second = new AtomicReference<>();
        device.writeAttribute("targetTemperature", "27", (IuSDKCallback) second::set);
        // The write of "27" gets -1 from the handler, which the SDK does not know, so the callback
        // receives ERR_INTERNAL.
        assertEquals(uSDKErrorConst.ERR_INTERNAL, awaitValue(second));
        // The first answer is checked again after the second arrives, to show that the later error
        // did not overwrite it.
        assertEquals(-10139, first.get().getErrorId());
        assertEquals(ErrorConst.ERR_INTERNAL.getErrorId(), second.get().getErrorId());
    }

    /**
     * Returns the attribute's value, or the uSDKError on failure, so callers can test the result
     * with instanceof.
     */
    private static Object read(uSDKDevice device, String name) {
        AtomicReference<Object> value = new AtomicReference<>();
        device.readAttribute(name, new ICallback<String>() {
            @Override
            public void onSuccess(String v) {
                value.set(v);
            }

            @Override
            public void onFailure(uSDKError error) {
                value.set(error);
            }
        });
        return awaitValue(value);
    }
}
