/*
 * Exercises the phone-side Bluetooth mesh under Robolectric: joining the user's mesh, provisioning
 * a device over GATT, group creation by a bound device, retrying a group create after it timed
 * out, and resetting a node handed to the stack at init. Before each test, signIn brings up
 * StandIns and Sdk2Core, turns on Bluetooth and BLE in the shadows, starts the SDK and sets a
 * user. Cloud-backed tests call setCloudConnectTimeout and wait for "ok" before reading the
 * gateway config. Device tests push a device_cloud_add_notify through NativeCore and wait until
 * the manager holds that device bound on channel bit 2 before acting on it.
 */
package com.galdarix.uhome.mesh;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;

import com.galdarix.uhome.config.core.ConfigManager;
import com.galdarix.uhome.config.core.MeshConfigCallback;
import com.galdarix.uhome.config.entity.mesh.DeviceConfigParams;
import com.galdarix.uhome.config.entity.mesh.MeshKeys;
import com.galdarix.library.common.util.BeanCopyUtil;
import com.galdarix.uhome.control.base.mesh.MeshNetInfo;
import com.galdarix.uhome.control.cloud.service.CloudControlSender;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.mesh.api.ConfigClientModel;
import com.galdarix.uhome.mesh.api.MeshNetworkManager;
import com.galdarix.uhome.mesh.api.model.InitNodeParam;
import com.galdarix.uhome.mesh.api.model.MeshDeviceNode;
import com.galdarix.uhome.usdk.SdkTestBase;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKUserInfo;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.LongSupplier;

import standin.NativeCore;
import standin.Sdk2Core;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's Bluetooth-mesh network, mesh provisioning, mesh devices. */
public class MeshJobsTest extends SdkTestBase {

    @Before
    public void signIn() throws Exception {
        StandIns.start();
        Sdk2Core.register();
        // The adapter is enabled and BLE is reported as a system feature, so Bluetooth reads as
        // available to the SDK in the shadows.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        assertEquals("ok", startSdk("app-1", "key-1"));
        // The user id and token are set only after startSdk returned "ok"; every cloud-backed test
        // runs as this user.
        uSDKDeviceManager.getSingleInstance().setUserInfo(
                new uSDKUserInfo.Builder().setUserID("user-7").setUserToken("token-7").build());
    }

    /** The phone joins the user's mesh with the keys the cloud holds for the user. */
    @Test
    public void phoneJoinsTheUsersMesh() {
        uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();
        AtomicReference<Object> result = new AtomicReference<>();
        // Used here as the step that brings the cloud side up; the gateway config is read only
        // after it reports "ok".
        manager.setCloudConnectTimeout(into(result), 15);
        assertEquals("ok", awaitValue(result));
        MeshNetInfo net = manager.getGatewayConfig();
        assertNotNull(net);
        // Sixteen bytes is the 128-bit length of a Bluetooth mesh network key.
        assertEquals(16, net.getNetKey().getData().length);
        assertTrue(manager.getGatewayManager().isMeshReady());
    }

    /** A mesh device is provisioned into the user's mesh and handed its keys. */
    @Test
    public void meshDeviceIsProvisioned() {
        uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();
        AtomicReference<Object> started = new AtomicReference<>();
        manager.setCloudConnectTimeout(into(started), 15);
        assertEquals("ok", awaitValue(started));
        MeshKeys keys = new MeshKeys();
        // The provisioning params carry the gateway's keys, copied property by property from its
        // MeshNetInfo, so the device joins the same network the phone is on.
        BeanCopyUtil.copyProperties(manager.getGatewayConfig(), keys);
        DeviceConfigParams params = new DeviceConfigParams();
        params.setDevUuid("0929010203040506070809");
        params.setProductCode("2015A0B0C0D0E0F");
        params.setUplusId("201c10c7088081000d148734bf26870000001a37c940b2eb1621ce9151a2a940");
        params.setBleDevId("AA:BB:CC:DD:EE:01");
        params.setBindMode(1);
        params.setMeshKeys(keys);
        AtomicReference<Object> result = new AtomicReference<>();
        // The callback stores the device key on success or the uSDKError on failure, so one
        // reference tells the outcome; the cloud state is reported by its enum name.
        ConfigManager.getInstance().startMeshConfig(params, null, CloudControlSender.getInstance(), 30,
                new MeshConfigCallback<Void, Integer, String>() {
                    @Override
                    public void onProcess(Integer progress) {
                    }

                    @Override
                    public void onSuccess(String deviceKey) {
                        result.set(deviceKey);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        result.set(error);
                    }

                    @Override
                    public String getCloudStateName() {
                        return CloudControlService.getInstance().getConnectState().name();
                    }
                });
        // the device answers the phone's GATT connection (Robolectric's Bluetooth shadows)
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        // The simulated connection change can only reach a BluetoothGatt the code has already
        // opened, so the test first waits for one to exist.
        await(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        Object deviceKey = awaitValue(result);
        // A device key of at least 32 characters counts as success; on failure the message shows
        // whatever was stored, an error included.
        assertTrue(String.valueOf(deviceKey), deviceKey instanceof String && ((String) deviceKey).length() >= 32);
        // The netID sent in the device-info request must be the decimal form of the copied keys'
        // netId, tying the request to those keys.
        assertEquals(String.valueOf(keys.getNetId()), NativeCore.lastRequest("ble_mesh_device_info_req").getString("netID"));
    }

    /** A bound mesh device makes a group, which comes back as a device of the user's. */
    @Test
    public void meshDeviceMakesAGroup() {
        String uplusId = "201c10c7088081000d148734bf26870000001a37c940b2eb1621ce9151a2a940";
        Sdk2Core.addDevice("MESHLAMP00001", uplusId);
        JSONObject n = new JSONObject();
        n.put("module", "cloud");
        n.put("devId", "MESHLAMP00001");
        n.put("uplusId", uplusId);
        n.put("isOnline", 1);
        // 1 << 2 is 4, bit 2 of the channel mask, the same bit the await below tests.
        n.put("channel", 1 << 2);
        // This notify is the only step in the test that introduces MESHLAMP00001 to the device
        // manager.
        NativeCore.push("device_cloud_add_notify", n);
        uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();
        // bound, and on the channel the notify gave it (a device list from the cloud may come between)
        await(() -> manager.getDevice("MESHLAMP00001") != null && manager.getDevice("MESHLAMP00001").isBound()
                && (manager.getDevice("MESHLAMP00001").getChannel() & (1 << 2)) != 0);
        AtomicReference<Object> result = new AtomicReference<>();
        manager.getDevice("MESHLAMP00001").createGroup(30, into(result));
        Object group = awaitValue(result);
        assertTrue(String.valueOf(group), group instanceof uSDKDevice);
        // The create request must name the lamp as the group's base device.
        assertEquals(NativeCore.lastRequest("create_group_req").getString("baseDeviceId"), "MESHLAMP00001");
        // The device that comes back is the group, and its id starts with GRP.
        assertTrue(((uSDKDevice) group).getDeviceId().startsWith("GRP"));
    }

    /** A group create whose time runs out fails, and the device can then create a group again. */
    @Test
    @Config(instrumentedPackages = "com.galdarix.uhome.nfc") // a sandbox of its own: its cloud leaves creates unanswered
    public void groupCreateCanBeTriedAgainAfterItsTimeRanOut() throws Exception {
        JSONObject n = new JSONObject();
        n.put("module", "cloud");
        n.put("devId", "MESHLAMP00002");
        n.put("uplusId", "201c10c7088081000d148734bf26870000001a37c940b2eb1621ce9151a2a940");
        n.put("isOnline", 1);
        n.put("channel", 1 << 2);
        NativeCore.push("device_cloud_add_notify", n);
        uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();
        await(() -> manager.getDevice("MESHLAMP00002") != null && manager.getDevice("MESHLAMP00002").isBound()
                && (manager.getDevice("MESHLAMP00002").getChannel() & (1 << 2)) != 0);
        // From here on, create_group_req gets no reply, so the first create can only end by its
        // own timeout.
        NativeCore.register("create_group_req", (name, b, out) -> out.noReply());
        AtomicReference<Object> first = new AtomicReference<>();
        manager.getDevice("MESHLAMP00002").createGroup(30, into(first));
        // Most of the 30-second create timeout passes here; awaitValue then waits out the rest for
        // the failure.
        Thread.sleep(25000);
        assertTrue(String.valueOf(awaitValue(first)), first.get() instanceof uSDKError);

        // Counts logged requests whose text contains create_group_req; the count is taken before
        // the retry, so any rise means the retry was sent.
        LongSupplier creates = () -> NativeCore.requests().stream().filter(r -> r.contains("create_group_req")).count();
        long sent = creates.getAsLong();
        AtomicReference<Object> again = new AtomicReference<>();
        manager.getDevice("MESHLAMP00002").createGroup(30, into(again));
        // The wait ends when either a new create is logged or the retry's callback fires, so an
        // immediate refusal also stops it instead of hanging.
        await(() -> creates.getAsLong() > sent || again.get() != null);
        // not refused as still operating: the new create reached the cloud
        assertNull(String.valueOf(again.get()), again.get());
    }

    /** The stack starts with a node already provisioned, so that node can be reset. */
    @Test
    public void knownNodeGivenAtInitCanBeReset() {
        uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();
        AtomicReference<Object> started = new AtomicReference<>();
        manager.setCloudConnectTimeout(into(started), 15);
        assertEquals("ok", awaitValue(started));
        MeshNetInfo net = manager.getGatewayConfig();
        // 0x20 is the address that unsetDevice uses below; the node is given as already known, so
        // it can be reset without being provisioned first.
        MeshDeviceNode node = new MeshDeviceNode(0x20, new byte[16], 1);
        AtomicReference<Object> inited = new AtomicReference<>();
        // The stack is built from the gateway's own element address, IV index, net key and app
        // key, plus the single known node.
        MeshNetworkManager.getInstance().initStack(new InitNodeParam.Builder().unicast(net.getElementAddr())
                .ivIndex(net.getIvIndex()).knownNode(Collections.singletonList(node))
                .netKey(Collections.singletonList(net.getNetKey()))
                .appKey(Collections.singletonList(net.getAppKey())).build(), inited::set);
        assertEquals(ErrorConst.RET_USDK_OK, awaitValue(inited));

        AtomicReference<uSDKError> reset = new AtomicReference<>();
        ConfigClientModel.getInstance().unsetDevice(0x20, reset::set);
        // Error code 0 is the success value that unsetDevice is expected to report.
        assertEquals(0, awaitValue(reset).getCode());
    }
}
