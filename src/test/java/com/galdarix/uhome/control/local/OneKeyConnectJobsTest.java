/*
 * Drives one-key connect end to end: a device is made known to Sdk2Core, the router is subscribed
 * so that device shows up through the manager's device listener, and then the configurer is asked
 * to put it on the router's network. Both listeners are installed before the subscribe call so no
 * add or progress event can slip past. Each asynchronous step is awaited before the next one
 * starts. The final checks read the device state back from Sdk2Core and from the manager's list of
 * configurable devices.
 */
package com.galdarix.uhome.control.local;

import com.galdarix.uhome.control.Sdk2TestBase;
import com.galdarix.uhome.control.local.api.DeviceChangeListener;
import com.galdarix.uhome.control.local.ble.LocalControlService;
import com.galdarix.uhome.control.local.ble.OneKeyConnectConfigurer;
import com.galdarix.uhome.control.local.ble.OneKeyConnectManager;
import com.galdarix.uhome.control.local.json.req.ConfigDeviceByOneKeyConnectReq;
import com.galdarix.uhome.control.local.model.OneKeyConnectDto;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKBaseNativeService;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import standin.Sdk2Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A router lists the devices in its reach that need a Wi-Fi, and puts one on its network.
 */
public class OneKeyConnectJobsTest extends Sdk2TestBase {

    @Test
    public void routerFindsAndConfiguresADevice() {
        // The SDK's start has brought the LAN service up, with its protocols.
        LocalControlService.getInstance();
        Sdk2Core.addDevice("0007A8B9C024", "uplus-24");
        // Listener callbacks write to this list while the await polling loop reads it, hence a
        // copy-on-write list.
        List<String> found = new CopyOnWriteArrayList<>();
        OneKeyConnectManager.getInstance().setDeviceListener(new DeviceChangeListener() {
            @Override
            public void onDeviceAdded(OneKeyConnectDto dto) {
                found.add(dto.getMac());
            }

            @Override
            public void onDeviceUpdated(OneKeyConnectDto dto) {
            }

            @Override
            public void onDeviceRemoved(OneKeyConnectDto dto) {
            }
        });
        List<String> progress = new CopyOnWriteArrayList<>();
        // Each progress report is kept as one string such as "0007A8B9C024:100", so the finish of
        // one device can be matched with contains.
        OneKeyConnectManager.getInstance().setProgressListener((mac, p) -> progress.add(mac + ":" + p));
        AtomicReference<Object> subscribed = new AtomicReference<>();
        // Subscribing only after both listeners are set means the added event for 0007A8B9C024
        // cannot arrive with no one listening.
        OneKeyConnectManager.getInstance().subscribeOneKeyConnect("ROUTER-1", callback(subscribed));
        assertEquals("ok", awaitValue(subscribed));
        await(() -> found.contains("0007A8B9C024"));

        ConfigDeviceByOneKeyConnectReq req = new ConfigDeviceByOneKeyConnectReq();
        req.setNativeSender(SDKBaseNativeService.getInstance());
        req.setRouterDeviceID("ROUTER-1");
        req.setDevices(Collections.singletonList("0007A8B9C024"));
        req.setTimeout(60);
        req.setModule("local");
        AtomicReference<Object> configured = new AtomicReference<>();
        OneKeyConnectConfigurer.getInstance().configDeviceByOneKeyConnect(req, callback(configured));
        assertEquals("ok", awaitValue(configured));
        // A successful call is not the end of the job; the job counts as done only once this
        // device's progress reaches 100.
        await(() -> progress.contains("0007A8B9C024:100"));
        assertEquals("CONNECTED", Sdk2Core.device("0007A8B9C024").state);
        // The device stays in the manager's configurable list after it has been configured.
        assertTrue(OneKeyConnectManager.getInstance().getConfigurableDevice("0007A8B9C024") != null);
    }

    /**
     * Folds a Void callback into one reference, "ok" on success and the uSDKError otherwise, so a
     * failed step shows its error in the assertion message.
     */
    private static ICallback<Void> callback(AtomicReference<Object> ref) {
        return new ICallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                ref.set("ok");
            }

            @Override
            public void onFailure(uSDKError error) {
                ref.set(error);
            }
        };
    }
}
