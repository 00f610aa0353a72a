/*
 * Each test builds a GATT service and lets deviceOffering make a device that offers it and bind
 * the phone's BleServiceImpl. It then calls BleHalManager from a separate thread and drives
 * Robolectric's shadows until the reply arrives. Connecting runs in a fixed order: wait until a
 * BluetoothGatt has been opened, report it connected, then wait for the profile; only after that
 * are writes and reads issued. Results come back through into, await and awaitValue, inherited
 * from Sdk2TestBase, and the bytes that reached the link are read from the shadow gatt.
 */
package com.galdarix.uhome.ble.hal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.galdarix.uhome.control.Sdk2TestBase;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The BLE layer the native core drives (BleHalManager, the BLE service, the GATT
 * requests) on Robolectric's Bluetooth: connect and read the GATT profile, then write.
 */
public class BleLayerJobsTest extends Sdk2TestBase {

    private static final String ADDRESS = "C0:11:22:33:44:27";
    /**
     * fff0 and fff1 are 16-bit ids written in the Bluetooth base UUID form.
     */
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");


    @Test
    public void connectReadsTheProfileAndWriteReachesTheDevice() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Declared writable, as the write later in this test needs.
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(characteristic);
        BluetoothDevice device = deviceOffering(ADDRESS, service);

        // The native core calls in from its own thread.
        AtomicReference<Object> connected = new AtomicReference<>();
        // into(connected) stores the connect result in the reference that awaitValue waits on.
        new Thread(() -> BleHalManager.getInstance().connect(ADDRESS, into(connected))).start();
        // The connection change is only simulated once a gatt exists, so it has a gatt to reach.
        await(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        // Opening the gatt also ran the interceptor from deviceOffering, so service discovery
        // finds the service.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        Object profile = awaitValue(connected);
        // The profile's text must name the service UUID; the message shows the profile when it
        // does not.
        assertTrue(String.valueOf(profile), String.valueOf(profile).contains(SERVICE.toString()));

        AtomicReference<Object> written = new AtomicReference<>();
        byte[] frame = {0x01, 0x02, 0x03};
        new Thread(() -> BleHalManager.getInstance().writeCharacteristic(ADDRESS, SERVICE.toString(),
                CHARACTERISTIC.toString(), frame, into(written))).start();
        // Only completion is awaited; what was sent is checked on the shadow gatt.
        awaitValue(written);
        // get(0) is the single gatt opened by connect.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        assertArrayEquals(frame, shadowOf(gatt).getLatestWrittenBytes());
    }

    /** A write without response that the link takes is reported as done. */
    @Test
    public void writeWithoutResponseReportsSuccess() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothDevice device = deviceOffering("C0:11:22:33:44:30", service);

        AtomicReference<Object> connected = new AtomicReference<>();
        new Thread(() -> BleHalManager.getInstance().connect("C0:11:22:33:44:30", into(connected))).start();
        await(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        awaitValue(connected);

        AtomicReference<Object> written = new AtomicReference<>();
        byte[] frame = {0x04, 0x05};
        new Thread(() -> BleHalManager.getInstance().writeCharacteristicNoResponse("C0:11:22:33:44:30", SERVICE.toString(),
                CHARACTERISTIC.toString(), frame, into(written))).start();
        // The no-response write reports the string "ok" once the link takes it.
        assertEquals("ok", awaitValue(written));
        // The same frame reached the gatt.
        assertArrayEquals(frame, shadowOf(shadowOf(device).getBluetoothGatts().get(0)).getLatestWrittenBytes());
    }

    /** A descriptor the device lets the phone read comes back with its value. */
    @Test
    public void readDescriptorReturnsTheDevicesValue() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        // 0x2901 is the standard Characteristic User Description descriptor.
        UUID userDescription = UUID.fromString("00002901-0000-1000-8000-00805f9b34fb");
        BluetoothGattDescriptor descriptor = new BluetoothGattDescriptor(userDescription, BluetoothGattDescriptor.PERMISSION_READ);
        // The value is set on the device side before connecting, and the read must return exactly
        // these bytes.
        descriptor.setValue("fan".getBytes());
        characteristic.addDescriptor(descriptor);
        service.addCharacteristic(characteristic);
        BluetoothDevice device = deviceOffering("C0:11:22:33:44:29", service);

        AtomicReference<Object> connected = new AtomicReference<>();
        new Thread(() -> BleHalManager.getInstance().connect("C0:11:22:33:44:29", into(connected))).start();
        await(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        awaitValue(connected);

        AtomicReference<Object> read = new AtomicReference<>();
        new Thread(() -> BleHalManager.getInstance().readDescriptor("C0:11:22:33:44:29", SERVICE.toString(),
                CHARACTERISTIC.toString(), userDescription.toString(), into(read))).start();
        Object value = awaitValue(read);
        // The read result is a byte array; the message shows it when the assert fails.
        assertArrayEquals(String.valueOf(value), "fan".getBytes(), (byte[]) value);
    }

    /** A device that refuses every MTU request still connects, and its profile is read on that link. */
    @Test
    public void connectReadsTheProfileWhenTheDeviceRefusesTheMtu() {
        // A service with no characteristics is enough, since only the profile is checked.
        BluetoothDevice device = deviceOffering("C0:11:22:33:44:28",
                new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY));

        AtomicReference<Object> connected = new AtomicReference<>();
        new Thread(() -> BleHalManager.getInstance().connect("C0:11:22:33:44:28", into(connected))).start();
        // Also waits for the gatt callback, because it is wrapped next and must exist first.
        await(() -> !shadowOf(device).getBluetoothGatts().isEmpty()
                && shadowOf(shadowOf(device).getBluetoothGatts().get(0)).getGattCallback() != null);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        // The wrapper forwards connection and discovery events unchanged but turns every MTU reply
        // into 23 with GATT_REQUEST_NOT_SUPPORTED, 23 being the default ATT MTU.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, 23, BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }
        });
        // Reported connected only after the wrapper is in place, so any MTU reply after connecting
        // passes through it.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        Object profile = awaitValue(connected);
        assertTrue(String.valueOf(profile), String.valueOf(profile).contains(SERVICE.toString()));
        // Still one gatt: the refused MTU did not make connect open a second connection.
        assertEquals(1, shadowOf(device).getBluetoothGatts().size());
    }

    /** A BLE device in range that offers the service once connected, with the phone's BLE service bound. */
    private static BluetoothDevice deviceOffering(String address, BluetoothGattService service) {
        // Enables the default adapter and reports BLE support, so the layer under test sees
        // Bluetooth LE as available.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // Each gatt opened to this device gets the service added as discoverable.
        shadowOf(device).setGattConnectionInterceptor(gatt -> shadowOf(gatt).addDiscoverableService(service));

        // Robolectric hands bindService the binder of a service it has created.
        BleServiceImpl bleService = Robolectric.setupService(BleServiceImpl.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BleServiceImpl.class),
                bleService.onBind(new Intent()));
        return device;
    }
}
