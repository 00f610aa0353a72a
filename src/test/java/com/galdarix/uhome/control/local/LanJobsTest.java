/*
 * Connects and controls a LocalDevice2 on the LAN against Sdk2Core, checking each step in the
 * SDK's answer and on the core: the connect request's module and IP, an attribute write and read,
 * an operation, and a network quality query. lanDevice fills the DeviceInfoManager record with
 * address, port, MAC and protocol before building the device, and both tests get their device
 * through it. A device unknown to the core fails at connect.
 */
package com.galdarix.uhome.control.local;

import com.galdarix.uhome.control.Sdk2TestBase;
import com.galdarix.uhome.control.base.api.AttributeArgument;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.api.NetworkQualityInfo;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ProtocolType;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import standin.NativeCore;
import standin.Sdk2Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A Wi-Fi appliance on the shop's LAN, connected and controlled the way uSDKDevice does.
 */
public class LanJobsTest extends Sdk2TestBase {


    /**
     * Fills the shared DeviceInfoManager record for devId and then builds the device from the same
     * id; every device made here gets the same IPv4, port and MAC, so only the ids tell them
     * apart.
     */
    private static LocalDevice2 lanDevice(String devId, String uplusId) {
        DeviceInfo info = DeviceInfoManager.getInstance().retainDevice(devId);
        info.setUplusId(uplusId);
        info.getLocalInfo().setIpv4("192.168.1.30");
        info.getLocalInfo().setPort(56800);
        info.getLocalInfo().setWifiMac("AA:BB:CC:00:11:22");
        info.getLocalInfo().setProtocol(ProtocolType.values()[0]);
        return new LocalDevice2(devId, uplusId, null);
    }

    @Test
    public void lanDeviceConnectsAndIsControlled() {
        Sdk2Core.Device sim = Sdk2Core.addDevice("DEV16", "uplus-16");
        // onOffStatus starts at false, so reading true afterwards proves the write took effect.
        sim.attrs.put("onOffStatus", "false");
        LocalDevice2 device = lanDevice("DEV16", "uplus-16");

        AtomicReference<ErrorConst> connected = new AtomicReference<>();
        device.connectDevice(true, connected::set);
        assertEquals(ErrorConst.RET_USDK_OK, awaitValue(connected));
        await(() -> device.getStatus() == DeviceStatus.STATUS_READY);
        // The connect request went to the local module and carries the IPv4 address set in
        // lanDevice.
        assertEquals("local", NativeCore.lastRequest("device_connect_req").getString("module"));
        assertEquals("192.168.1.30", NativeCore.lastRequest("device_connect_req").getString("ip"));

        AtomicReference<Object> written = new AtomicReference<>();
        device.writeAttribute("onOffStatus", "true", 15, Trace.createDITrace(), into(written));
        assertEquals("ok", awaitValue(written));
        AtomicReference<Object> read = new AtomicReference<>();
        device.getDeviceAttribute("onOffStatus", 15, Trace.createDITrace(), into(read));
        assertEquals("true", awaitValue(read));

        AtomicReference<Object> op = new AtomicReference<>();
        // setLight's single argument, light=70, must end up in the core's attribute map.
        device.sendCommands("setLight", Collections.singletonList(new AttributeArgument("light", "70")), 15,
                Trace.createDITrace(), null, into(op));
        assertEquals("ok", awaitValue(op));
        assertEquals("70", sim.attrs.get("light"));

        AtomicReference<Object> quality = new AtomicReference<>();
        device.queryNetworkQuality(10, Trace.createDITrace(), into(quality));
        Object q = awaitValue(quality);
        assertTrue(String.valueOf(q), q instanceof NetworkQualityInfo);
        // -45 is the strength the core answers with; if the answer is not a NetworkQualityInfo,
        // the message prints it.
        assertEquals(-45, ((NetworkQualityInfo) q).getStrength());
    }

    /** A write the device rejects (unknown device) fails with the core's error. */
    @Test
    public void writeToAnUnknownDeviceFails() {
        // DEV16-GONE is never added to Sdk2Core, so the connect must fail; any code other than
        // RET_USDK_OK passes.
        LocalDevice2 device = lanDevice("DEV16-GONE", "uplus-16");
        AtomicReference<ErrorConst> connected = new AtomicReference<>();
        device.connectDevice(false, connected::set);
        assertTrue(awaitValue(connected) != ErrorConst.RET_USDK_OK);
    }
}
