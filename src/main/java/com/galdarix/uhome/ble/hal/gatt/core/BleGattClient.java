/*
 * Manages the GATT link to one Android device address. connect opens an LE link with autoConnect
 * off. The platform callbacks in gattCallback update the shared volatile state and fan each event
 * out to every registered BleGattCallback; connection changes and characteristic notifications
 * also go to BleHalManager through EventBus. Each operation method only starts a platform
 * operation and returns whether it was accepted, and its outcome arrives later through those
 * callbacks. Characteristic and descriptor calls resolve their targets with getService, so they
 * fail until services are discovered. Call them in this order: connect, then requestMtu or
 * discoverServices, then reads, writes and notification setup.
 */
package com.galdarix.uhome.ble.hal.gatt.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.ble.BleConstants;
import com.galdarix.uhome.ble.hal.BleHalManager;
import com.galdarix.uhome.usdk.base.thread.EventBus;
import com.galdarix.uhome.usdk.base.thread.EventMessage;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The GATT link to one device. Its state moves DISCONNECTED, CONNECTED, MTU_CHANGED, and READY
 * once the services are known; GATT events go to the registered callbacks (the request in
 * progress), and link and value changes are also posted to BleHalManager as intents.
 */
public class BleGattClient {

    /**
     * These codes index STATE_NAMES, so a new state needs a name at the same position or
     * getStateName will print the wrong name or go out of bounds.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_MTU_CHANGED = 2;
    public static final int STATE_DISCOVERING = 3;
    public static final int STATE_READY = 4;

    private static final String[] STATE_NAMES = {"DISCONNECTED", "CONNECTED", "MTU_CHANGED", "DISCOVERING", "READY"};

    private final Context context;
    private final String address;
    /**
     * The copy-on-write list lets callers add or remove callbacks while a binder thread is
     * iterating, without a ConcurrentModificationException; each loop sees a snapshot taken when
     * it starts.
     */
    private final List<BleGattCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * The binder thread sets this to null on disconnect while callers read it, so each method
     * copies it into a local before its null check and then uses only that local.
     */
    private volatile BluetoothGatt gatt;
    private volatile int state = STATE_DISCONNECTED;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Any new state other than connected counts as disconnected. A later reconnect
            // restarts at CONNECTED, so MTU and discovery progress is lost.
            state = newState == BluetoothProfile.STATE_CONNECTED ? STATE_CONNECTED : STATE_DISCONNECTED;
            if (state == STATE_DISCONNECTED) {
                // The platform client is released right away and gatt is cleared, so every later
                // operation returns false until connect is called again.
                g.close();
                gatt = null;
            }
            Intent intent = new Intent(BleConstants.ACTION_CONNECT_STATE_CHANGED);
            intent.putExtra(BleConstants.EXTRA_ADDRESS, address);
            // The intent carries the BleConstants state, while the callbacks below get the raw
            // platform status and newState.
            intent.putExtra(BleConstants.EXTRA_STATE, state == STATE_CONNECTED
                    ? BleConstants.STATE_CONNECTED : BleConstants.STATE_DISCONNECTED);
            post(intent);
            for (BleGattCallback callback : callbacks) {
                callback.onConnectionStateChange(status, newState);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            // MTU_CHANGED is entered only from CONNECTED, so a successful MTU change while
            // DISCOVERING or READY leaves the state unchanged. Callbacks still hear every result,
            // failures included.
            if (status == BluetoothGatt.GATT_SUCCESS && state == STATE_CONNECTED) {
                state = STATE_MTU_CHANGED;
            }
            for (BleGattCallback callback : callbacks) {
                callback.onMtuChanged(mtu, status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // On failed discovery the state stays DISCOVERING, as set by discoverServices.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                state = STATE_READY;
            }
            for (BleGattCallback callback : callbacks) {
                callback.onServicesDiscovered(status);
            }
        }

        // This overload receives the value directly. The older overload below fetches it from the
        // characteristic and routes it here, so callbacks see a single path.
        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            for (BleGattCallback callback : callbacks) {
                callback.onCharacteristicRead(c, status, value);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            onCharacteristicRead(g, c, c.getValue(), status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            for (BleGattCallback callback : callbacks) {
                // The reported data is whatever the characteristic object holds, which is the
                // value write() stored before sending.
                callback.onCharacteristicWrite(c, status, c.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            // Notifications skip the callbacks and go only to BleHalManager, keyed by address plus
            // service and characteristic UUID strings.
            Intent intent = new Intent(BleConstants.ACTION_CHARACTER_CHANGED);
            intent.putExtra(BleConstants.EXTRA_ADDRESS, address);
            intent.putExtra(BleConstants.EXTRA_SERVICE_UUID, c.getService().getUuid().toString());
            intent.putExtra(BleConstants.EXTRA_CHARACTER_UUID, c.getUuid().toString());
            intent.putExtra(BleConstants.EXTRA_BYTE_VALUE, value);
            post(intent);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            onCharacteristicChanged(g, c, c.getValue());
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] value) {
            for (BleGattCallback callback : callbacks) {
                callback.onDescriptorRead(d, status, value);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            onDescriptorRead(g, d, status, d.getValue());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            for (BleGattCallback callback : callbacks) {
                callback.onDescriptorWrite(d, status);
            }
        }
    };

    public BleGattClient(Context context, String address) {
        this.context = context;
        this.address = address;
    }

    /**
     * Every client shares the EventBus; BleHalManager.TAG and WHAT_HANDLE_INTENT route the message
     * to BleHalManager's intent handling.
     */
    private static void post(Intent intent) {
        EventBus.getInstance().sendEvent(new EventMessage(BleHalManager.TAG, BleHalManager.WHAT_HANDLE_INTENT, intent));
    }

    public String getAddress() {
        return address;
    }

    public void addCallback(BleGattCallback callback) {
        // A callback added twice is ignored, so it is called at most once per event.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(BleGattCallback callback) {
        callbacks.remove(callback);
    }

    public int getState() {
        return state;
    }

    public String getStateName() {
        return STATE_NAMES[state];
    }

    /**
     * Returns false when there is no adapter or the address is malformed. True only means a
     * connection attempt started; the outcome arrives in onConnectionStateChange.
     */
    public boolean connect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        BluetoothGatt g = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        gatt = g;
        return g != null;
    }

    /**
     * This does not close the client; close happens in onConnectionStateChange once the
     * disconnected state arrives.
     */
    public void disconnect() {
        BluetoothGatt g = gatt;
        if (g != null) {
            g.disconnect();
        }
    }

    /**
     * Unlike disconnect, this releases the client at once and resets the state without posting an
     * intent or calling any callback.
     */
    public void close() {
        BluetoothGatt g = gatt;
        gatt = null;
        state = STATE_DISCONNECTED;
        if (g != null) {
            g.close();
        }
    }

    /**
     * True only means the request was queued; the granted MTU arrives in onMtuChanged.
     */
    public boolean requestMtu(int mtu) {
        BluetoothGatt g = gatt;
        return g != null && g.requestMtu(mtu);
    }

    public boolean discoverServices() {
        BluetoothGatt g = gatt;
        if (g == null) {
            return false;
        }
        // The state changes before the call, so a false return still leaves DISCOVERING.
        state = STATE_DISCOVERING;
        return g.discoverServices();
    }

    /**
     * The discovered services as JSON: [{"uuid":..,"characteristics":[{"uuid":..,"properties":..}]}].
     * "[]" when nothing is known.
     */
    public String getGattProfile() {
        JSONArray services = new JSONArray();
        BluetoothGatt g = gatt;
        if (g != null) {
            // getServices is empty until discovery succeeds, which gives "[]". For example, one
            // service with one read-and-notify characteristic yields properties 18, the READ bit
            // 0x02 plus the NOTIFY bit 0x10.
            for (BluetoothGattService service : g.getServices()) {
                JSONArray chars = new JSONArray();
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    JSONObject jc = new JSONObject();
                    jc.put("uuid", c.getUuid().toString());
                    jc.put("properties", c.getProperties());
                    chars.add(jc);
                }
                JSONObject js = new JSONObject();
                js.put("uuid", service.getUuid().toString());
                js.put("characteristics", chars);
                services.add(js);
            }
        }
        return services.toJSONString();
    }

    /**
     * Returns null when not connected, when the service was not discovered, or when the
     * characteristic is absent. Callers treat null as failure.
     */
    private BluetoothGattCharacteristic find(UUID service, UUID character) {
        BluetoothGatt g = gatt;
        BluetoothGattService s = g == null ? null : g.getService(service);
        return s == null ? null : s.getCharacteristic(character);
    }

    public boolean setCharacteristicNotification(UUID service, UUID character, boolean enabled) {
        return enableCccd(service, character, enabled, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    public boolean setCharacteristicIndication(UUID service, UUID character, boolean enabled) {
        return enableCccd(service, character, enabled, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    }

    /**
     * There are two steps: route notifications locally with setCharacteristicNotification, then
     * write the device's client configuration descriptor. The descriptor write result arrives in
     * onDescriptorWrite. When disabling, the value argument is ignored.
     */
    private boolean enableCccd(UUID service, UUID character, boolean enabled, byte[] value) {
        BluetoothGattCharacteristic c = find(service, character);
        BluetoothGatt g = gatt;
        if (c == null || g == null || !g.setCharacteristicNotification(c, enabled)) {
            return false;
        }
        BluetoothGattDescriptor d = c.getDescriptor(BleConstants.CLIENT_CHARACTERISTIC_CONFIG_UUID);
        if (d == null) {
            return false;
        }
        d.setValue(enabled ? value : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return g.writeDescriptor(d);
    }

    public boolean readCharacteristic(UUID service, UUID character) {
        BluetoothGattCharacteristic c = find(service, character);
        return c != null && gatt.readCharacteristic(c);
    }

    public boolean writeCharacteristic(UUID service, UUID character, byte[] data) {
        return write(service, character, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    public boolean writeCharacteristicNoRsp(UUID service, UUID character, byte[] data) {
        return write(service, character, data, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    private boolean write(UUID service, UUID character, byte[] data, int type) {
        BluetoothGattCharacteristic c = find(service, character);
        if (c == null) {
            uSDKLogger.w("BLE", "HAL", "write: no characteristic %s on %s", character, address);
            return false;
        }
        // Type and value are stored on the characteristic object, and writeCharacteristic sends
        // whatever is stored there, so both must be set first.
        c.setWriteType(type);
        c.setValue(data);
        return gatt.writeCharacteristic(c);
    }

    public boolean readDescriptor(UUID service, UUID character, UUID descriptor) {
        BluetoothGattCharacteristic c = find(service, character);
        BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(descriptor);
        // Returns false when the characteristic or descriptor is missing; the value arrives in
        // onDescriptorRead.
        return d != null && gatt.readDescriptor(d);
    }

    public boolean writeDescriptor(UUID service, UUID character, UUID descriptor, byte[] data) {
        BluetoothGattCharacteristic c = find(service, character);
        BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(descriptor);
        if (d == null) {
            return false;
        }
        // The data is stored on the descriptor before writeDescriptor sends it; the status arrives
        // in onDescriptorWrite.
        d.setValue(data);
        return gatt.writeDescriptor(d);
    }
}
