/*
 * Builds a BLE device's record in DeviceInfoManager by hand, connects a LocalBleDevice, writes and
 * reads an attribute, then sends router credentials through LocalBleControlService and watches the
 * progress events reach the device's observer. The record gets its uplus id, BLE address and
 * protocol before the LocalBleDevice is built. The same BLE address is used three times: in the
 * record, for the device, and in the router update.
 */
package com.galdarix.uhome.control.local;

import com.galdarix.uhome.control.Sdk2TestBase;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.ControlEventListener;
import com.galdarix.uhome.control.base.api.DeviceAlarm;
import com.galdarix.uhome.control.base.api.DeviceAttribute;
import com.galdarix.uhome.control.base.api.DeviceEvent;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.json.RouterSsidPasswordEvent;
import com.galdarix.uhome.control.local.api.LocalBleDevice;
import com.galdarix.uhome.control.local.ble.LocalBleControlService;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ProtocolType;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import standin.NativeCore;
import standin.Sdk2Core;

import static org.junit.Assert.assertEquals;

/**
 * A BLE appliance controlled straight from the phone, and given the shop's router over
 * BLE, the way uSDKDevice does.
 */
public class BleJobsTest extends Sdk2TestBase {


    @Test
    public void bleDeviceIsControlledAndGivenTheRouter() {
        // The core knows DEV17 and starts it with weight 0, so reading 62 later can only come from
        // the write.
        Sdk2Core.Device sim = Sdk2Core.addDevice("DEV17", "uplus-17");
        sim.attrs.put("weight", "0");
        DeviceInfo info = DeviceInfoManager.getInstance().retainDevice("DEV17");
        info.setUplusId("uplus-17");
        // This BLE address is the same one passed to LocalBleDevice and to
        // updateRouterSsidPassword below.
        info.getBleInfo().setBleDevId("C0:11:22:33:44:17");
        info.getBleInfo().setProtocol(ProtocolType.values()[0]);
        LocalBleDevice device = new LocalBleDevice("DEV17", "C0:11:22:33:44:17", "uplus-17", null);

        AtomicReference<ErrorConst> connected = new AtomicReference<>();
        device.connectDevice(true, connected::set);
        assertEquals(ErrorConst.RET_USDK_OK, awaitValue(connected));
        await(() -> device.getStatus() == DeviceStatus.STATUS_READY);
        // The connect request the core received names the ble module, which shows that the BLE
        // path was taken.
        assertEquals("ble", NativeCore.lastRequest("device_connect_req").getString("module"));

        AtomicReference<Object> written = new AtomicReference<>();
        device.writeAttribute("weight", "62", 15, Trace.createDITrace(), into(written));
        assertEquals("ok", awaitValue(written));
        AtomicReference<Object> read = new AtomicReference<>();
        device.getDeviceAttribute("weight", 15, Trace.createDITrace(), into(read));
        assertEquals("62", awaitValue(read));

        // The router progress reaches the device's observer (uSDKDevice in the app).
        List<RouterSsidPasswordEvent> steps = new CopyOnWriteArrayList<>();
        // Only onRouterSsidPassword records anything; the other callbacks are left empty because
        // the listener type requires them.
        device.addObserver(new ControlEventListener() {
            @Override
            public void onRouterSsidPassword(RouterSsidPasswordEvent event) {
                steps.add(event);
            }

            @Override
            public void onDeviceStatus(String devTypeId, String devId, DeviceStatus status, int arg0) {
            }

            @Override
            public void onAttributes(String devId, HashMap<String, DeviceAttribute> attrs) {
            }

            @Override
            public void onEvents(String devId, List<DeviceEvent> deviceEvents) {
            }

            @Override
            public void onAlarms(String devId, List<DeviceAlarm> deviceAlarms) {
            }

            @Override
            public void onDeviceTasks(String devId, List<AbsControlDevice> deviceTasks) {
            }
        });
        AtomicReference<Object> updated = new AtomicReference<>();
        // The callback's ok answer comes separately from the progress, which arrives as observer
        // events and is awaited next.
        LocalBleControlService.getInstance().updateRouterSsidPassword("shop-wifi", "secret-123", "aa:bb:cc:dd:ee:ff",
                "DEV17", "C0:11:22:33:44:17", 1, "ble", "1", "uplus-17", into(updated));
        assertEquals("ok", awaitValue(updated));
        await(() -> steps.size() == 3);
        // The third event carries state code 1000, and the core's device has ended up in state
        // CONNECTED.
        assertEquals(1000, steps.get(2).getStateCode());
        assertEquals("CONNECTED", sim.state);
    }
}
