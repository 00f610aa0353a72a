/*
 * Bridges the native core to BleHalManager through a single instance. Each public method forwards
 * a call to BleHalManager with a callback that turns success or failure into an error code and
 * then calls the matching private native method. Scan results, link-state changes and notification
 * values arrive one at a time, as often as they occur, while the other operations report once.
 * Native methods throw UnsatisfiedLinkError if called before their library is loaded.
 */
package com.galdarix.uhome.ble.hal.jni;

import com.galdarix.uhome.ble.hal.BleHalManager;
import com.galdarix.uhome.ble.hal.NotifyListener;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.BaseNative;

/**
 * Java side of the native core's BLE layer. The core calls the public methods to scan, connect
 * and use GATT; each runs on BleHalManager and its result goes back to the core through the
 * native on* methods, with error 0 on success.
 */
public class BleHalJni extends BaseNative {

    /**
     * Holder idiom: the JVM creates INSTANCE once, thread-safely, when getInstance first loads
     * this class.
     */
    private static class Holder {
        private static final BleHalJni INSTANCE = new BleHalJni();
    }

    public static BleHalJni getInstance() {
        return Holder.INSTANCE;
    }

    private BleHalJni() {
    }

    /** Hands this object to the core, which then drives the BLE layer through it. */
    public void init() {
        nativeInit();
    }

    public void startScan() {
        // Each scan result is forwarded as it arrives, with its code, address, name, RSSI and raw
        // scan record.
        BleHalManager.getInstance().startScan((code, address, name, rssi, record) -> onScanResult(code, address, name, rssi, record));
    }

    public void stopScan() {
        // The sink ignores the address, so an empty string is enough here.
        BleHalManager.getInstance().stopScan(new Result<Void>("", r -> onStopScanResult(r)));
    }

    public void connect(String address) {
        // The state listener is registered before connecting, so link changes during and after the
        // attempt reach onConnectState.
        BleHalManager.getInstance().setConnectStateListener(address, (addr, state) -> onConnectState(addr, state));
        BleHalManager.getInstance().connect(address, new ICallback<String>() {
            @Override
            public void onSuccess(String profile) {
                // Success reports error 0 together with the profile string from BleHalManager.
                onConnectResult(address, 0, profile);
            }

            @Override
            public void onFailure(uSDKError error) {
                // Failure passes the error code with a null profile.
                onConnectResult(address, error.getCode(), null);
            }
        });
    }

    public void disconnect(String address) {
        BleHalManager.getInstance().disconnect(address, new Result<Void>(address, r -> onDisconnectResult(address, r)));
    }

    public void read(String address, String serviceUuid, String characterUuid) {
        BleHalManager.getInstance().readCharacteristic(address, serviceUuid, characterUuid, new ICallback<byte[]>() {
            @Override
            public void onSuccess(byte[] value) {
                onReadResult(address, serviceUuid, characterUuid, 0, value);
            }

            @Override
            public void onFailure(uSDKError error) {
                // The value is null whenever the error is non-zero.
                onReadResult(address, serviceUuid, characterUuid, error.getCode(), null);
            }
        });
    }

    public void write(String address, String serviceUuid, String characterUuid, byte[] value, boolean withResponse) {
        // Both write kinds share one result path, so onWriteResult does not tell the native side
        // which kind was used.
        Result<Void> result = new Result<>(address, r -> onWriteResult(address, serviceUuid, characterUuid, r));
        if (withResponse) {
            BleHalManager.getInstance().writeCharacteristic(address, serviceUuid, characterUuid, value, result);
        } else {
            BleHalManager.getInstance().writeCharacteristicNoResponse(address, serviceUuid, characterUuid, value, result);
        }
    }

    public void enableNotification(String address, String serviceUuid, String characterUuid) {
        // One listener carries two things: the setup outcome (onSuccess or onFailure, sent to
        // onNotificationResult) and each later value change (onChanged, sent to onNotify).
        BleHalManager.getInstance().addNotifyListener(address, serviceUuid, characterUuid, new NotifyListener<Void>() {
            @Override
            public void onChanged(String addr, String svc, String chr, byte[] value) {
                onNotify(addr, svc, chr, value);
            }

            @Override
            public void onSuccess(Void v) {
                onNotificationResult(address, serviceUuid, characterUuid, 0);
            }

            @Override
            public void onFailure(uSDKError error) {
                onNotificationResult(address, serviceUuid, characterUuid, error.getCode());
            }
        });
    }

    /** Passes a result without value on as its error code, 0 for success. */
    private static final class Result<T> implements ICallback<T> {
        private final String address;
        private final java.util.function.IntConsumer sink;

        Result(String address, java.util.function.IntConsumer sink) {
            this.address = address;
            this.sink = sink;
        }

        @Override
        public void onSuccess(T t) {
            // Success is sent as RET_USDK_OK's id rather than a literal, so it follows that
            // constant.
            sink.accept(ErrorConst.RET_USDK_OK.getErrorId());
        }

        @Override
        public void onFailure(uSDKError error) {
            sink.accept(error.getCode());
        }
    }

    private native void nativeInit();

    private native void onScanResult(int code, String address, String name, int rssi, byte[] scanRecord);

    private native void onStopScanResult(int error);

    private native void onConnectResult(String address, int error, String gattProfile);

    private native void onConnectState(String address, int state);

    private native void onDisconnectResult(String address, int error);

    private native void onReadResult(String address, String serviceUuid, String characterUuid, int error, byte[] value);

    private native void onWriteResult(String address, String serviceUuid, String characterUuid, int error);

    private native void onNotificationResult(String address, String serviceUuid, String characterUuid, int error);

    private native void onNotify(String address, String serviceUuid, String characterUuid, byte[] value);
}
