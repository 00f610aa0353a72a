/*
 * Runs as an Android Service that carries out BLE requests from the EventBus. sendRequest wraps a
 * BleRequestMode in an EventMessage tagged with this instance's token. handleMessage, subscribed
 * in the constructor, accepts only that token and dispatches on the request type, to BleGattHelper
 * for GATT operations and to BleScanHelper for scanning. It passes the request's Bundle callback
 * through unchanged, so results flow back to the caller. In-process clients get this same instance
 * from the LocalBinder, and getInstance supplies one built directly for when there is no Context.
 */
package com.galdarix.uhome.ble.hal;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.ble.hal.core.gatt.BleGattHelper;
import com.galdarix.uhome.ble.hal.gatt.request.BleRequestMode;
import com.galdarix.uhome.ble.hal.scan.BleScanHelper;
import com.galdarix.uhome.usdk.base.annotation.Subscribe;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.thread.EventBus;
import com.galdarix.uhome.usdk.base.thread.EventMessage;

/**
 * ========================================================
 * describe:接收上层请求
 * <p>
 * ========================================================
 */

public class BleServiceImpl extends Service {

    /**
     * The EventBus token of this instance. sendRequest and handleMessage must use the same value,
     * or requests are silently dropped.
     */
    private final String token = BleServiceImpl.class.getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));

    /**
     * Created once per instance and returned from every onBind call.
     */
    private final IBinder binder;

    /**
     * An inner class, so getService returns the enclosing instance. BleHalManager accepts only
     * this binder type.
     */
    public class LocalBinder extends Binder {
        public BleServiceImpl getService() {
            return BleServiceImpl.this;
        }
    }

    /**
     * This instance is created with new rather than by the system, so it has no Android lifecycle.
     * BleHalManager falls back to it when SDKRuntime has no Context.
     */
    private static class InstanceHolder {
        private static BleServiceImpl INSTANCE = new BleServiceImpl();
    }

    public static BleServiceImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Every instance registers on the EventBus, whether the system or the holder created it.
     * Because tokens differ, each instance handles only its own requests.
     */
    public BleServiceImpl() {
        binder = new LocalBinder();
        EventBus.getInstance().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Unsubscribes before the framework tears the service down.
     */
    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns before the request runs. The result arrives later through the request's callback.
     */
    public void sendRequest(BleRequestMode requestMode) {
        EventMessage eventMessage = new EventMessage(token);
        eventMessage.obj = requestMode;
        EventBus.getInstance().sendEvent(eventMessage);
    }

    @Subscribe
    public void handleMessage(EventMessage message) {
        // Messages from other senders, or meant for other instances, fail this token check.
        if (message == null || !token.equals(message.token)) {
            return;
        }
        uSDKLogger.d("handleMessage:" + message);
        // The cast assumes every message carrying this token has a BleRequestMode as its obj.
        BleRequestMode requestMode = (BleRequestMode) message.obj;
        BleRequestMode.RequestType type = requestMode.getType();
        String address = requestMode.getAddress();
        String serviceUuid = requestMode.getServiceUuid();
        String characterUuid = requestMode.getCharacteristicUuid();
        ICallback<Bundle> callback = requestMode.getCallback();
        // Scan requests ignore the address and UUIDs. Descriptor cases also read the descriptor
        // UUID, and write cases read the value.
        switch (type) {
            case CONNECT:
                BleGattHelper.getInstance().connect(address, callback);
                break;
            case DISCONNECT:
                BleGattHelper.getInstance().disconnect(address, callback);
                break;
            case WRITE_CHARACTERISTIC: {
                byte[] value = requestMode.getValue();
                BleGattHelper.getInstance().writeCharacteristic(address, serviceUuid, characterUuid, value, callback);
            }
            break;
            case READ_CHARACTERISTIC: {
                BleGattHelper.getInstance().readCharacteristic(address, serviceUuid, characterUuid, callback);
            }
            break;
            case WRITE_CHARACTERISTIC_NO_RSP:{
                byte[] value = requestMode.getValue();
                BleGattHelper.getInstance().writeCharacteristicNoResponse(address, serviceUuid, characterUuid, value, callback);
            }
            break;
            case WRITE_DESCRIPTOR:{
                byte[] value = requestMode.getValue();
                String descUuid = requestMode.getDescriptorUuid();
                BleGattHelper.getInstance().writeDescriptor(address, serviceUuid, characterUuid, descUuid, value, callback);
            }
            break;
            case READ_DESCRIPTOR:{
                String descUuid = requestMode.getDescriptorUuid();
                BleGattHelper.getInstance().readDescriptor(address, serviceUuid, characterUuid, descUuid, callback);
            }
            break;
            case ENABLE_NOTIFICATION:
                BleGattHelper.getInstance().enableNotification(address, serviceUuid, characterUuid, callback);
                break;
            case DISABLE_NOTIFICATION:
                BleGattHelper.getInstance().disableNotification(address, serviceUuid, characterUuid, callback);
                break;
            case SEARCH: {
                BleScanHelper.getInstance().startScan(callback);
            }
            break;
            case SEARCH_STOP: {
                BleScanHelper.getInstance().stopScan(callback);
            }
            break;
            // A request type without a case ends here, and its callback is never called.
            default:
                break;
        }
    }

}
