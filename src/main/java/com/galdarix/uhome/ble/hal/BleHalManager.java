/*
 * Acts as a lazy singleton between callers and the BLE service. Each public operation wraps the
 * caller's typed callback in a Bundle callback inside a BleRequestMode. callService gets the
 * service through ensureService, which binds and blocks until onServiceConnected, and then hands
 * the request over. Results come back as Bundles and are unpacked into typed values. Incoming
 * events are adapter-state broadcasts and Intents posted on the EventBus with this class's TAG.
 * They all go through handleIntent, which routes them to per-address connect-state listeners,
 * per-characteristic notify listeners or the single adapter-state listener. The constructor
 * subscribes to the EventBus and posts a message so the adapter receiver is registered from
 * handleMessage. release undoes the registration and the binding.
 */
package com.galdarix.uhome.ble.hal;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.ble.BleConstants;
import com.galdarix.uhome.ble.hal.gatt.request.BleRequestMode;
import com.galdarix.uhome.usdk.base.annotation.Subscribe;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.thread.EventBus;
import com.galdarix.uhome.usdk.base.thread.EventMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ========================================================
 * describe:
 * <p>
 * hal数据接收中转站
 * hal发送数据到上层通过该类统一管理分发
 * ========================================================
 */

public class BleHalManager {

    /**
     * The constructor posts this once, so registerBluetoothReceiver runs from handleMessage
     * instead of inside the constructor.
     */
    public static final int WHAT_REGISTER_RECEIVER = 1;

    /**
     * An EventMessage with this what and an Intent as obj is passed to handleIntent.
     * Characteristic-change and connect-state intents arrive this way, because the system receiver
     * filters only adapter state.
     */
    public static final int WHAT_HANDLE_INTENT = 2;

    /**
     * handleMessage uses this as the token it checks, so messages with any other token are
     * ignored.
     */
    public static final  String TAG = "b";

    /**
     * Set only when the adapter receiver was registered with a non-null Context. release checks it
     * before unregistering both the system receiver and the EventBus subscription.
     */
    private final AtomicBoolean receiverRegistered;

    /**
     * Written from the ServiceConnection callbacks and read by ensureService on caller threads.
     * Null means not yet bound or disconnected, and the next callService then binds again.
     */
    private volatile BleServiceImpl service;

    /**
     * True once bindService succeeded. release unbinds only while this is set, and clears it
     * first.
     */
    private volatile boolean serviceBound;

    /**
     * The outer key is the device address. The inner key is arrayToString(serviceUuid,
     * characterUuid); for example, service "A" and characteristic "B" give "[A, B]". Each inner
     * key holds one listener, so registering again for the same pair replaces the earlier one.
     */
    private final ConcurrentHashMap<String, HashMap<String, NotifyListener<Void>>> characteristicListeners;

    /**
     * Holds one listener per device address, and setConnectStateListener replaces it on each call.
     */
    private final ConcurrentHashMap<String, ConnectStateListener> connectStateListeners;

    /**
     * There is one listener for adapter on/off changes. While it is null those broadcasts are
     * dropped.
     */
    private BluetoothStateListener stateListener;

    /**
     * bindService creates this with a count of 1, onServiceConnected counts it down and clears it,
     * and waitServiceReady blocks on it in between.
     */
    private volatile CountDownLatch serviceReadyLatch;

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization
     * builds the instance exactly once.
     */
    private static class InstanceHolder {
        private static final BleHalManager INSTANCE = new BleHalManager();
    }

    public static BleHalManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The manager must register with the EventBus before posting WHAT_REGISTER_RECEIVER; otherwise
     * its own handleMessage would not be subscribed to receive that message.
     */
    private BleHalManager() {
        EventBus.getInstance().register(this);
        characteristicListeners = new ConcurrentHashMap<>();
        connectStateListeners = new ConcurrentHashMap<>();
        receiverRegistered = new AtomicBoolean(false);
        EventBus.getInstance().sendEvent(new EventMessage(TAG, WHAT_REGISTER_RECEIVER));
    }

    /**
     * Undoes what the constructor and bindService set up. The reference and flag are cleared
     * before unbinding, so the next callService binds afresh. The listener maps are left as they
     * are.
     */
    public void release() {
        if (this.receiverRegistered.get()) {
            unregisterBluetoothReceiver();
            unregisterLocalReceiver();
        }
        Context context = SDKRuntime.getInstance().getContext();
        if (serviceBound && context != null) {
            serviceBound = false;
            service = null;
            context.unbindService(serviceConnection);
        }
    }

    /**
     * Drops every notify listener and the connect-state listener for one device address.
     */
    private void clearListeners(String address) {
        characteristicListeners.remove(address);
        connectStateListeners.remove(address);
    }

    /**
     * The EventBus entry point. Only messages carrying TAG are handled: one registers the
     * receiver, and one passes an Intent into handleIntent.
     */
    @Subscribe
    public void handleMessage(EventMessage message) {
        if (message == null || !TAG.equals(message.token)) {
            return;
        }
        if (WHAT_REGISTER_RECEIVER == message.what) {
            registerBluetoothReceiver();
        }else if(WHAT_HANDLE_INTENT == message.what && message.obj instanceof Intent){
            handleIntent((Intent) message.obj);
        }
    }

    /**
     * Routes three kinds of intent by action. A characteristic change goes to the listener stored
     * under its address and key, a connect-state change goes to that address's listener, and an
     * adapter on/off change goes to stateListener. Intents with any other action are ignored.
     */
    private void handleIntent(Intent intent) {
        if (BleConstants.ACTION_CHARACTER_CHANGED.equals(intent.getAction())) {
            String address = intent.getStringExtra(BleConstants.EXTRA_ADDRESS);
            String serviceUuid = intent.getStringExtra(BleConstants.EXTRA_SERVICE_UUID);
            String characterUuid = intent.getStringExtra(BleConstants.EXTRA_CHARACTER_UUID);
            byte[] byteValue = intent.getByteArrayExtra(BleConstants.EXTRA_BYTE_VALUE);
            // Without an address there is no map to look in, so the value is dropped.
            if (address == null) {
                return;
            }
            // ensure there is a listener for this characteristic
            HashMap<String, NotifyListener<Void>> cl = characteristicListeners.get(address);
            if (cl == null || cl.isEmpty()) {
                return;
            }
            // The key must be built exactly as addNotifyListener and enableIndication built it. A
            // change on a pair with no listener is silently dropped.
            NotifyListener<Void> listener = cl.get(arrayToString(serviceUuid, characterUuid));
            if (listener != null) {
                listener.onChanged(address, serviceUuid, characterUuid, byteValue);
            }
        } else if (BleConstants.ACTION_CONNECT_STATE_CHANGED.equals(intent.getAction())) {
            String address = intent.getStringExtra(BleConstants.EXTRA_ADDRESS);
            // If the intent has no state extra, the state is taken as STATE_DISCONNECTED.
            int state = intent.getIntExtra(BleConstants.EXTRA_STATE, BleConstants.STATE_DISCONNECTED);
            if (address == null) {
                uSDKLogger.w(BleConstants.MODULE_BLE, BleConstants.MODULE_HAL, "Connect state received address is null state = %d", state);
                return;
            }
            ConnectStateListener listener = connectStateListeners.get(address);
            uSDKLogger.w(BleConstants.MODULE_BLE, BleConstants.MODULE_HAL, "Connect state listener = %s", StringUtil.obj2String(listener));
            if (listener != null) {
                listener.onStateChanged(address, state);
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // Both adapter states default to 0 when the extra is missing, and they are passed on
            // with the earlier state first.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            int preState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 0);
            if (stateListener != null) {
                stateListener.onStateChanged(preState, state);
            }
        }
    }

    /**
     * Receives adapter-state broadcasts. Instead of handling the intent inside onReceive, it posts
     * a task to the EventBus, so the intent reaches handleIntent by the same route as bus-posted
     * intents.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            uSDKLogger.d(BleConstants.MODULE_BLE, BleConstants.MODULE_HAL, "onReceive %s", intent.getAction());
            EventBus.getInstance().sendEvent(()->dispatchIntent(intent));
        }

        private void dispatchIntent(Intent intent){
            handleIntent(intent);
        }

    };

    /**
     * Takes the service from the binder once it is bound, and releases any thread waiting in
     * waitServiceReady.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder == null) {
                uSDKLogger.e("onServiceConnected with null service");
                return;
            }
            // Only an in-process LocalBinder gives a usable service. Any other binder type is
            // logged, and service stays null.
            if (binder instanceof BleServiceImpl.LocalBinder) {
                service = ((BleServiceImpl.LocalBinder) binder).getService();
                notifyServiceReady();
                uSDKLogger.d("onServiceConnected with BleServiceImpl");
            } else {
                uSDKLogger.e("onServiceConnected with illegal type:" + binder.getClass().getSimpleName());
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the next ensureService bind again.
            service = null;
        }

        // Clearing the latch after the countdown means a later waitServiceReady with no new bind
        // returns at once.
        private void notifyServiceReady() {
            if (serviceReadyLatch != null) {
                serviceReadyLatch.countDown();
                serviceReadyLatch = null;
            }
        }

    };

    /**
     * The filter holds only adapter on/off changes. Registration happens only when SDKRuntime has
     * a Context, and only then is receiverRegistered set.
     */
    private void registerBluetoothReceiver() {
        uSDKLogger.d(BleConstants.MODULE_BLE, BleConstants.MODULE_HAL, "registerBluetoothReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        Context context = SDKRuntime.getInstance().getContext();
        if (context != null) {
            receiverRegistered.set(true);
            context.registerReceiver(bluetoothReceiver, filter);
        } else {
            uSDKLogger.e(BleConstants.MODULE_BLE, BleConstants.MODULE_HAL, "registerBluetoothReceiver failed");
        }
    }

    private void unregisterBluetoothReceiver() {
        uSDKLogger.d(BleConstants.MODULE_BLE, BleConstants.MODULE_HAL, "unregisterBluetoothReceiver");
        Context context = SDKRuntime.getInstance().getContext();
        if (context != null) {

            context.unregisterReceiver(bluetoothReceiver);

        } else {
            uSDKLogger.e(BleConstants.MODULE_BLE, BleConstants.MODULE_HAL, "unregisterBluetoothReceiver failed");
        }
    }

    private void unregisterLocalReceiver(){
        uSDKLogger.d(BleConstants.MODULE_BLE, BleConstants.MODULE_HAL, "unregisterLocalReceiver");
        EventBus.getInstance().unregister(this);
    }

    /**
     * Blocks with no timeout until onServiceConnected counts the latch down. If interrupted, it
     * restores the thread's interrupt flag and returns, possibly with service still null;
     * callService then reports ERR_INTERNAL.
     */
    private void waitServiceReady() {
        try {
            if (serviceReadyLatch != null) {
                serviceReadyLatch.await();
            }
        } catch (InterruptedException exception) {
            uSDKLogger.e(BleConstants.MODULE_BLE, BleConstants.MODULE_HAL, "waitServiceReady interrupt!");
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A new latch is made for each attempt. When there is no Context, the service is taken
     * directly from BleServiceImpl.getInstance instead of being bound.
     */
    private void bindService() {
        // The latch is created before binding, so an onServiceConnected that arrives quickly still
        // finds it and counts it down.
        serviceReadyLatch = new CountDownLatch(1);
        Context context = SDKRuntime.getInstance().getContext();
        if (context != null) {
            Intent i = new Intent(context, BleServiceImpl.class);
            // BIND_AUTO_CREATE starts the service if it is not already running. The caller then
            // waits here until the connection callback has set service.
            if (context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE)) {
                serviceBound = true;
                waitServiceReady();
            } else {
                context.unbindService(serviceConnection);
            }
        } else {
            service = BleServiceImpl.getInstance();
        }
    }

    /**
     * Synchronized so that when several threads call at once, only one binds. The others wait on
     * the monitor and then see service already set.
     */
    private synchronized BleServiceImpl ensureService() {
        if (service == null) {
            bindService();
        }
        return service;
    }

    /**
     * Each scan result arrives as one Bundle through onSuccess. Missing fields default to code -1,
     * an empty address and name, rssi -1 and a null scan record.
     */
    public void startScan(final ScanResultListener listener) {
        callService(BleRequestMode.searchRequest(new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                handleBundle(bundle);
            }

            public void handleBundle(Bundle bundle) {
                if (listener == null || bundle == null) {
                    return;
                }
                // Sets this module's class loader on the bundle before any get, so a
                // still-parceled bundle is unpacked with it.
                bundle.setClassLoader(getClass().getClassLoader());
                int code = bundle.getInt(BleConstants.EXTRA_CODE, -1);
                String address = bundle.getString(BleConstants.EXTRA_ADDRESS, "");
                String name = bundle.getString(BleConstants.EXTRA_NAME, "");
                int rssi = bundle.getInt(BleConstants.EXTRA_RSSI, -1);
                byte[] scanRecord = bundle.getByteArray(BleConstants.EXTRA_SCAN_RECORD);
                listener.onResp(code, address, name, rssi, scanRecord);
            }

            @Override
            public void onFailure(uSDKError error) {
                if (listener != null && error != null) {
                    // On failure the listener gets the error code with null address, name and
                    // record, and rssi -1.
                    listener.onResp(error.getCode(), null,null,-1,null);
                }
            }
        }));
    }

    /**
     * 结束搜索
     */

    public void stopScan(ICallback<Void> callback) {
        // The result bundle is ignored, and success is reported with a null value.
        callService(BleRequestMode.searchStopRequest(new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                handleBundle(bundle);
            }

            public void handleBundle(Bundle bundle) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null && error != null) {
                    callback.onFailure(error);
                }
            }
        }));
    }

    /**
     * On success the callback gets the GATT profile string from the bundle, which is null if that
     * extra is absent.
     */
    public void connect(String address, ICallback<String> callback) {
        callService(BleRequestMode.connectRequest(address, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                handleBundle(bundle);
            }

            public void handleBundle(Bundle bundle) {
                if (callback == null || bundle == null) {
                    return;
                }
                bundle.setClassLoader(getClass().getClassLoader());
                String gattProfile = bundle.getString(BleConstants.EXTRA_GATT_PROFILE);
                callback.onSuccess(gattProfile);
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null && error != null) {
                    callback.onFailure(error);
                }
            }
        }));
    }

    /**
     * Success carries no data. Failure is passed on only when the error is non-null.
     */
    public void disconnect(final String address, final ICallback<Void> callback) {
        callService(BleRequestMode.disconnectRequest(address, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                handleBundle(bundle);
            }

            public void handleBundle(Bundle bundle) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null && error != null) {
                    callback.onFailure(error);
                }
            }
        }));
    }

    /**
     * The read value comes from the EXTRA_BYTE_VALUE key, and it is null if the service did not
     * set it.
     */
    public void readCharacteristic(String address, String serviceUuid, String characterUuid, final ICallback<byte[]> callback) {
        callService(BleRequestMode.readCharacteristicRequest(address, serviceUuid, characterUuid, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                handleBundle(bundle);
            }

            public void handleBundle(Bundle bundle) {
                if (callback == null || bundle == null) {
                    return;
                }
                bundle.setClassLoader(getClass().getClassLoader());
                byte[] byteValue = bundle.getByteArray(BleConstants.EXTRA_BYTE_VALUE);
                callback.onSuccess(byteValue);
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null && error != null) {
                    callback.onFailure(error);
                }
            }
        }));
    }

    /**
     * The result is reported the same way as writeCharacteristicNoResponse; the two differ only in
     * the request type they build.
     */
    public void writeCharacteristic(String address, String serviceUuid, String characterUuid, byte[] value, final ICallback<Void> callback) {
        callService(BleRequestMode.writeCharacteristicRequest(address, serviceUuid, characterUuid, value, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                handleBundle(bundle);
            }

            public void handleBundle(Bundle bundle) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null && error != null) {
                    callback.onFailure(error);
                }
            }
        }));
    }

    public void writeCharacteristicNoResponse(String address, String serviceUuid, String characterUuid, byte[] value, final ICallback<Void> callback) {
        callService(BleRequestMode.writeCharacteristicNoRspRequest(address, serviceUuid, characterUuid, value, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                handleBundle(bundle);
            }

            public void handleBundle(Bundle bundle) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null && error != null) {
                    callback.onFailure(error);
                }
            }
        }));
    }

    /**
     * Unpacks the descriptor value in the same way as readCharacteristic.
     */
    public void readDescriptor(String address, String serviceUuid, String characterUuid, String descriptorUuid, final ICallback<byte[]> callback) {
        callService(BleRequestMode.readDescriptorRequest(address, serviceUuid, characterUuid, descriptorUuid, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                handleBundle(bundle);
            }

            public void handleBundle(Bundle bundle) {
                if (callback == null || bundle == null) {
                    return;
                }
                bundle.setClassLoader(getClass().getClassLoader());
                byte[] byteValue = bundle.getByteArray(BleConstants.EXTRA_BYTE_VALUE);
                callback.onSuccess(byteValue);
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null && error != null) {
                    callback.onFailure(error);
                }
            }
        }));
    }

    /**
     * The callback is typed byte[], but success always delivers null.
     */
    public void writeDescriptor(String address, String serviceUuid, String characterUuid, String descriptorUuid, byte[] value, final ICallback<byte[]> callback) {
        callService(BleRequestMode.writeDescriptorRequest(address, serviceUuid, characterUuid, descriptorUuid, value, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                handleBundle(bundle);
            }

            public void handleBundle(Bundle bundle) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null && error != null) {
                    callback.onFailure(error);
                }
            }
        }));
    }

    /**
     * The listener is stored only after the enable request succeeds, so a failure leaves the map
     * unchanged. It shares its key with enableIndication, so for one characteristic only the later
     * of the two listeners remains.
     */
    public void addNotifyListener(String address, String serviceUuid, String characterUuid, final NotifyListener<Void> listener) {
        callService(BleRequestMode.enableNotificationRequest(address, serviceUuid, characterUuid, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                handleBundle(bundle);
            }

            public void handleBundle(Bundle bundle) {
                if (listener != null) {
                    listener.onSuccess(null);
                }
                // Creates the inner map for the address the first time a listener is added for
                // that device.
                HashMap<String, NotifyListener<Void>> cl = characteristicListeners.get(address);
                if (cl == null) {
                    cl = new HashMap<>();
                    characteristicListeners.put(address, cl);
                }
                cl.put(arrayToString(serviceUuid, characterUuid), listener);
            }

            @Override
            public void onFailure(uSDKError error) {
                if (listener != null && error != null) {
                    listener.onFailure(error);
                }
            }
        }));
    }

    /**
     * The listener is removed only after the disable request succeeds. On failure it stays and
     * still receives changes.
     */
    public void removeNotifyListener(String address, String serviceUuid, String characterUuid, final ICallback<Void> callback) {
        callService(BleRequestMode.disableNotificationRequest(address, serviceUuid, characterUuid, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                handleBundle(bundle);
            }

            public void handleBundle(Bundle bundle) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                HashMap<String, NotifyListener<Void>> cl = characteristicListeners.get(address);
                if (cl == null) {
                    return;
                }
                cl.remove(arrayToString(serviceUuid, characterUuid));
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null && error != null) {
                    callback.onFailure(error);
                }
            }
        }));
    }

    /**
     * Stores the listener under the same address and key as addNotifyListener, and only after
     * success.
     */
    public void enableIndication(String address, String serviceUuid, String characterUuid, final NotifyListener<Void> listener) {
        callService(BleRequestMode.enableIndicationRequest(address, serviceUuid, characterUuid, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                handleBundle(bundle);
            }

            public void handleBundle(Bundle bundle) {
                if (listener != null) {
                    listener.onSuccess(null);
                }
                HashMap<String, NotifyListener<Void>> cl = characteristicListeners.get(address);
                if (cl == null) {
                    cl = new HashMap<>();
                    characteristicListeners.put(address, cl);
                }
                cl.put(arrayToString(serviceUuid, characterUuid), listener);
            }

            @Override
            public void onFailure(uSDKError error) {
                if (listener != null && error != null) {
                    listener.onFailure(error);
                }
            }
        }));
    }

    /**
     * Removes the same key used by enableIndication and addNotifyListener.
     */
    public void disableIndication(String address, String serviceUuid, String characterUuid, final ICallback<Void> callback) {
        callService(BleRequestMode.disableIndicationRequest(address, serviceUuid, characterUuid, new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                handleBundle(bundle);
            }

            public void handleBundle(Bundle bundle) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                HashMap<String, NotifyListener<Void>> cl = characteristicListeners.get(address);
                if (cl == null) {
                    return;
                }
                cl.remove(arrayToString(serviceUuid, characterUuid));
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null && error != null) {
                    callback.onFailure(error);
                }
            }
        }));
    }

    /**
     * Passing null removes the address's listener instead of storing null, which ConcurrentHashMap
     * would reject.
     */
    public void setConnectStateListener(String address, ConnectStateListener listener) {
        if (listener != null) {
            connectStateListeners.put(address, listener);
        } else {
            connectStateListeners.remove(address);
        }
    }

    /**
     * Replaces any earlier adapter listener, and null turns adapter callbacks off.
     */
    public void setBluetoothStateListener(final BluetoothStateListener listener) {
        stateListener = listener;
    }

    /**
     * Arrays.toString joins the values as "[a, b]". A null UUID appears as "null", for example
     * "[null, B]".
     */
    private String arrayToString(String... strings) {
        return Arrays.toString(strings);
    }

    /**
     * May block in ensureService while the service binds. If no service is available, the
     * request's callback gets ERR_INTERNAL. An exception is only logged, and the request's
     * callback is not called.
     */
    private void callService(BleRequestMode requestMode) {
        try {
            BleServiceImpl bleService = ensureService();
            if (bleService != null) {
                bleService.sendRequest(requestMode);
            } else {
                ICallback<Bundle> iCallback = requestMode.getCallback();
                if (iCallback != null) {
                    iCallback.onFailure(ErrorConst.ERR_INTERNAL.toError());
                }
            }
        } catch (Exception e) {
            uSDKLogger.e(BleConstants.MODULE_BLE,BleConstants.MODULE_HAL,"callService exception: %s ",e);
        }
    }

}
