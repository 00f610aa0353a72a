/*
 * Runs a BLE door lock's firmware update end to end through uSDKDevice. Sdk2Core and Sdk2Routes
 * hold the lock and the cloud's offer, and the firmware URL points at the host named by
 * StandIns.SETTING. Robolectric shadows turn on Bluetooth and BLE support. Steps run in a fixed
 * order: the cloud device is created first, then a device_add_notify puts the lock in BLE range,
 * and the check and the upgrade run only once the connection has settled on BLE. Success is judged
 * by the status listener and by the version that both the lock and the core end up with.
 */
package com.galdarix.uhome.control.local;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.control.cloud.api.FOTAInfo;
import com.galdarix.uhome.control.cloud.api.FOTAStatusInfo;
import com.galdarix.uhome.usdk.SdkTestBase;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKUserInfo;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.NativeCore;
import standin.Sdk2Core;
import standin.Sdk2Routes;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A BLE door lock is updated over BLE with the firmware the cloud offers. */
public class BleOtaJobTest extends SdkTestBase {

    @Test
    public void doorLockIsUpdatedOverBle() throws Exception {
        StandIns.start();
        Sdk2Core.Device lock = Sdk2Core.addDevice("DEV20", "uplus-20");
        // The lock's BLE address is set before it is copied into the notify below, so the core and
        // the notify agree on it.
        lock.bleDevId = "C0:11:22:33:44:20";
        lock.attrs.put("lockStatus", "locked");
        Sdk2Routes.firmware("DEV20", new Sdk2Routes.Firmware("1.2.0",
                "http://" + System.getProperty(StandIns.SETTING) + "/fw/dev20.bin", 4096));
        // Both shadows are set before startSdk, so the SDK starts with the adapter enabled and BLE
        // reported as supported.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();
        manager.setUserInfo(new uSDKUserInfo.Builder().setUserID("user-20").setUserToken("token-20").build());
        // the lock is the user's (cloud) and near the phone (BLE)
        cloudDevice("DEV20", "uplus-20", DeviceChannel.BLE_DOOR_LOCK);
        // The body marks the lock online and controllable on the ble module; the same object is
        // pushed again later as a device_update_notify.
        JSONObject near = new JSONObject();
        near.put("module", "ble");
        near.put("devId", "DEV20");
        near.put("uplusId", "uplus-20");
        near.put("bleDevId", lock.bleDevId);
        near.put("isOnline", 1);
        near.put("isControllable", 1);
        NativeCore.push("device_add_notify", near);
        uSDKDevice device = manager.getDevice("DEV20");
        AtomicReference<FOTAStatusInfo> done = new AtomicReference<>();
        // Only a status of 0 is stored, and any other status is ignored, so done holds a single
        // status-0 report.
        onFotaStatus(device, status -> {
            if (status.getUpgradeStatus() == 0) {
                done.set(status);
            }
        });
        AtomicReference<uSDKErrorConst> connected = new AtomicReference<>();
        device.connect((IuSDKCallback) connected::set);
        assertEquals(uSDKErrorConst.RET_USDK_OK, awaitValue(connected));

        // the BLE link comes up after the cloud one and is then the device's way
        await(() -> device.getNetType() == uSDKDeviceNetTypeConst.NET_BLE
                && device.getStatus() == uSDKDeviceStatusConst.STATUS_READY);
        // The check runs only once the net type is NET_BLE and the status is READY, so the offer
        // is fetched while BLE is the device's path.
        AtomicReference<Object> checked = new AtomicReference<>();
        device.checkBoardFOTAInfo(into(checked));
        Object info = awaitValue(checked);
        // If the answer is an error, or says no upgrade is needed, the message prints it.
        assertTrue(String.valueOf(info), info instanceof FOTAInfo && ((FOTAInfo) info).isNeedFOTA());
        assertEquals("1.2.0", ((FOTAInfo) info).getNewVersion());
        // the answer is posted to the UI before the check's worker ends the check; a user starts after that
        Thread.sleep(1000);

        NativeCore.push("device_update_notify", near); // the lock still advertises
        AtomicReference<Object> started = new AtomicReference<>();
        device.startBoardFOTA(into(started));
        assertEquals("ok", awaitValue(started));
        // The status-0 report must carry error code 0.
        assertEquals(0, awaitValue(done).getUpgradeErrorInfo().getCode());
        assertEquals("1.2.0", lock.version);
        // The core also received an update_device_version_req with softVer 1.2.0, so the new
        // version was written back to it as well as to the lock.
        assertEquals("1.2.0", NativeCore.lastRequest("update_device_version_req").getString("softVer"));
    }
}
