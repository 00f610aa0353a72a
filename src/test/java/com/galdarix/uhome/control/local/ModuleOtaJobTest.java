/*
 * Runs Wi-Fi module upgrades through uSDKDevice.moduleOTA for devices found on the LAN. Sdk1Core
 * holds each module's current versions, and Sdk2Routes holds the package the cloud offers at a URL
 * on the host named by StandIns.SETTING. Each test waits until the manager has the device and
 * isModuleNeedOTA is true, and only then starts the upgrade. It collects the progress values and
 * the final result from the callback, keeping progress per device so two concurrent upgrades can
 * be told apart.
 */
package com.galdarix.uhome.control.local;

import com.galdarix.uhome.control.local.api.uSDKOTAStatusInfo;
import com.galdarix.uhome.control.local.ble.LocalControlService;
import com.galdarix.uhome.usdk.SdkTestBase;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKOTACallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import standin.Sdk1Core;
import standin.Sdk2Core;
import standin.Sdk2Routes;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A LAN device's Wi-Fi module takes the local-upgrade package the cloud offers and restarts with it. */
public class ModuleOtaJobTest extends SdkTestBase {

    /**
     * The device id used throughout; the second test adds a neighbour id that differs only in its
     * last character.
     */
    private static final String DEV = "0007A8C3D2B6";
    /**
     * Both devices in the second test share this uplus id, so only the device id separates them.
     */
    private static final String UPLUS_ID = "201c10c7088081000d148734bf26870000001a37c940b2eb1621ce9151a2a940";

    @Test
    public void moduleTakesThePackageAndRestartsWithIt() throws Exception {
        StandIns.start();
        // The core's device is marked CONNECTED before startSdk, ahead of the wait for NET_LOCAL
        // below.
        Sdk2Core.addDevice(DEV, UPLUS_ID).state = "CONNECTED";
        // Sdk1Core gets the module's current version strings, and Sdk2Routes gets a package at
        // version 000207.
        Sdk1Core.firmware(DEV, "H00000201", "e_000104");
        Sdk2Routes.firmware(DEV, new Sdk2Routes.Firmware("000207",
                "http://" + System.getProperty(StandIns.SETTING) + "/fw/b6.bin", 1024));
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();
        // Waits for three conditions at once: the manager knows the device, reaches it over the
        // LAN, and flags it for a module upgrade.
        await(() -> manager.getDevice(DEV) != null && manager.getDevice(DEV).getNetType() == uSDKDeviceNetTypeConst.NET_LOCAL
                && manager.getDevice(DEV).isModuleNeedOTA());
        uSDKDevice device = manager.getDevice(DEV);
        List<Float> sent = new CopyOnWriteArrayList<>();
        AtomicReference<uSDKErrorConst> result = new AtomicReference<>();
        // progressNotify can fire many times, so its values go into a thread-safe list, while
        // onCallback carries the outcome.
        device.moduleOTA(new IuSDKOTACallback() {
            @Override
            public void progressNotify(uSDKOTAStatusInfo statusInfo) {
                sent.add(statusInfo.getProgress());
            }

            @Override
            public void onCallback(uSDKErrorConst error) {
                result.set(error);
            }
        });
        assertEquals(uSDKErrorConst.RET_USDK_OK, awaitValue(result));
        // Only 50 and 100 are required among the progress values, so others may appear between
        // them; on failure the whole list is printed.
        assertTrue(sent.toString(), sent.contains(50f) && sent.contains(100f));

        // the core refuses a package for a device it does not know
        AtomicReference<ErrorConst> refused = new AtomicReference<>();
        // startOTA is called directly on the service with an id the core never added, so it
        // answers with ERR_USDK_INVALID_PARAM.
        LocalControlService.getInstance().startOTA("0007A8C3D2B7", "/no/such.img", "192.168.1.9", 56800, "", refused::set);
        assertEquals(ErrorConst.ERR_USDK_INVALID_PARAM, awaitValue(refused));
    }

    /** Two modules upgraded at once: each upgrade shows only its own module's transfer. */
    @Test
    public void twoModulesShowTheirOwnProgress() throws Exception {
        StandIns.start();
        // A second id that differs only in its last character and gets the same uplus id and
        // module versions.
        String other = "0007A8C3D2B8";
        // Each device gets its own package URL, named after its id.
        for (String dev : new String[] {DEV, other}) {
            Sdk2Core.addDevice(dev, UPLUS_ID).state = "CONNECTED";
            Sdk1Core.firmware(dev, "H00000201", "e_000104");
            Sdk2Routes.firmware(dev, new Sdk2Routes.Firmware("000207",
                    "http://" + System.getProperty(StandIns.SETTING) + "/fw/" + dev + ".bin", 1024));
        }
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();
        List<List<Float>> sent = new CopyOnWriteArrayList<>();
        List<AtomicReference<uSDKErrorConst>> results = new CopyOnWriteArrayList<>();
        // Both devices must be flagged before either upgrade starts, so the two upgrades run at
        // the same time.
        for (String dev : new String[] {DEV, other}) {
            await(() -> manager.getDevice(dev) != null && manager.getDevice(dev).isModuleNeedOTA());
        }
        // Each callback writes only to its own progress list and result, which are added at
        // matching positions in sent and results, so index i always refers to the same device.
        for (String dev : new String[] {DEV, other}) {
            List<Float> progress = new CopyOnWriteArrayList<>();
            AtomicReference<uSDKErrorConst> result = new AtomicReference<>();
            sent.add(progress);
            results.add(result);
            manager.getDevice(dev).moduleOTA(new IuSDKOTACallback() {
                @Override
                public void progressNotify(uSDKOTAStatusInfo statusInfo) {
                    progress.add(statusInfo.getProgress());
                }

                @Override
                public void onCallback(uSDKErrorConst error) {
                    result.set(error);
                }
            });
        }
        for (int i = 0; i < 2; i++) {
            assertEquals(uSDKErrorConst.RET_USDK_OK, awaitValue(results.get(i)));
            // Exactly one 100 in each list shows that no progress from the other module reached
            // this callback; crossed notifies would give two.
            assertEquals(sent.get(i).toString(), 1, java.util.Collections.frequency(sent.get(i), 100f));
        }
    }
}
