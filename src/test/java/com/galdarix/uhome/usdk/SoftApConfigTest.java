package com.galdarix.uhome.usdk;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKSoftApConfigInfo;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import standin.NativeCore;
import standin.Sdk1Core;
import standin.Sdk2Core;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new AC goes on the shop's Wi-Fi by SoftAP, as FiveStepActivity configures it. */
public class SoftApConfigTest extends SdkTestBase {

    private static final String UPLUS_ID = "201c10c7088081000d148734bf26870000001a37c940b2eb1621ce9151a2a940";

    @Test
    public void configureBySoftApAndReadIdentity() throws Exception {
        StandIns.start(); // the device's module software is checked with the cloud
        Sdk2Core.addDevice("0007A8C3D2E1", UPLUS_ID);
        Sdk2Core.configuring("0007A8C3D2E1");
        // The module's hardware and software versions. Below they are read back joined with "/" as
        // "HW-AC-2/e_2.5.07".
        Sdk1Core.firmware("0007A8C3D2E1", "HW-AC-2", "e_2.5.07");
        assertEquals("ok", startSdk("app-1", "key-1"));

        AtomicBoolean switchNetwork = new AtomicBoolean();
        AtomicReference<uSDKErrorConst> result = new AtomicReference<>();
        AtomicReference<uSDKDevice> found = new AtomicReference<>();
        // The chain ends with builder(). The configuration is open, with a 90 s timeout, and
        // targets the device's hotspot "U-AC1A2B".
        uSDKSoftApConfigInfo info = new uSDKSoftApConfigInfo.Builder()
                .routerInfo("shop-wifi", "shop-pass-1")
                .security(false)
                .configTimeout(90)
                .timerValidInBackground(false)
                .iotDeviceSSID("U-AC1A2B")
                .builder();
        uSDKDeviceManager.getSingleInstance().configDeviceBySoftAp(info, new IuSDKSoftApCallback() {
            @Override
            public void onSoftApConfigCallback(uSDKDevice device, uSDKErrorConst error) {
                // found is set before result, so once awaitValue sees the result, found already
                // holds the device without a wait of its own.
                found.set(device);
                result.set(error);
            }

            @Override
            public void sendConfigInfoSuccess() {
                switchNetwork.set(true);
            }
        });

        assertEquals(uSDKErrorConst.RET_USDK_OK, awaitValue(result));
        // This is read only after the final result, so sendConfigInfoSuccess must have been called
        // by then.
        assertTrue(switchNetwork.get());
        // lastRequest gives the most recent softap_config_req sent to the native core, which holds
        // the router's SSID.
        assertEquals("shop-wifi", NativeCore.lastRequest("softap_config_req").getString("ssid"));
        uSDKDevice device = found.get();
        assertEquals("0007A8C3D2E1", device.getDeviceId());
        assertEquals(UPLUS_ID, device.getUplusId());
        assertEquals("HW-AC-2/e_2.5.07",
                device.getSmartLinkHardwareVersion() + "/" + device.getSmartLinkSoftwareVersion());
    }
}
