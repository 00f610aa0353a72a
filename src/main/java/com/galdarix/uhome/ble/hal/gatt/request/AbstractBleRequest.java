/*
 * Runs one GATT operation against a shared BleGattClient and reports its outcome once to an
 * ICallback. start checks that Bluetooth LE is supported and enabled, registers the request on
 * both the EventBus and the client, then calls the subclass's execute. The subclass issues its
 * operation through the UUID-parsing helpers below and finishes from the matching GATT callback.
 * When the timeout posted on the EventBus fires, the link is disconnected, and the disconnect
 * callback that follows finishes the request with ERR_USDK_TIMEOUT. finish and abort cancel the
 * timer and unregister before respond posts the single delivery, after which the listener is told
 * the request is done.
 */
package com.galdarix.uhome.ble.hal.gatt.request;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.ble.hal.gatt.core.BleGattCallback;
import com.galdarix.uhome.ble.hal.gatt.core.BleGattClient;
import com.galdarix.uhome.ble.hal.gatt.core.BleRequestListener;
import com.galdarix.uhome.usdk.base.annotation.Subscribe;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.exception.MethodNotImplException;
import com.galdarix.uhome.usdk.base.thread.EventBus;
import com.galdarix.uhome.usdk.base.thread.EventMessage;
import com.galdarix.uhome.usdk.base.utils.BluetoothUtils;

import java.util.UUID;

public abstract class AbstractBleRequest implements BleGattCallback {

    /**
     * Every message this package posts carries this token, and onEvent ignores any other. All
     * requests share it, so each registered request also sees the others' messages, and
     * handleMessage has to filter them by identity.
     */
    public static final String TOKEN = "a";

    /**
     * startTimer uses this delay for the base timeout, and ConnectRequest uses it for its connect
     * and discovery waits.
     */
    static final long TIMEOUT_MS = 10000L;
    /**
     * ConnectRequest uses this limit while waiting for onMtuChanged.
     */
    static final long MTU_TIMEOUT_MS = 5000L;
    /**
     * ConnectRequest waits this long before it runs a scheduled step.
     */
    static final long DISPATCH_DELAY_MS = 100;

    /**
     * Marks the base timeout message. handleMessage also requires this very instance, so another
     * request's timer with the same value is ignored.
     */
    private static final int TIMER_WHAT = 9527;

    /**
     * Must be set before start: even the early finish paths call unregisterCallbacks, which calls
     * into it.
     */
    private BleGattClient gatt;
    private final ICallback<Bundle> callback;
    /**
     * Filled through putResultString and putResultBytes and handed only to onSuccess, so a failure
     * never exposes it.
     */
    private final Bundle result;
    /**
     * There is one message per request, and both cancel and the identity check in handleMessage
     * rely on this reference.
     */
    private final EventMessage timeoutMessage;
    /**
     * Set when the timer fires and never cleared. onConnectionStateChange uses it to report a
     * disconnect as a timeout rather than by its status code.
     */
    private boolean timedOut;
    /**
     * Guards respond so the callback and the listener run only once, even when finish, abort and a
     * late callback all arrive.
     */
    private boolean responded;
    private BleRequestListener listener;

    public AbstractBleRequest(ICallback<Bundle> callback) {
        this.callback = callback;
        this.result = new Bundle();
        this.timeoutMessage = new EventMessage(TOKEN, TIMER_WHAT);
    }

    public void setGatt(BleGattClient gatt) {
        this.gatt = gatt;
    }

    protected void cancelTimeout() {
        EventBus.getInstance().cancel(timeoutMessage);
    }

    /**
     * Registration comes before execute so that callbacks the operation triggers, even ones raised
     * inside execute, reach this request. If Bluetooth LE is unsupported or disabled, execute
     * never runs and finish reports the error.
     */
    public void start(BleRequestListener listener) {
        this.listener = listener;
        if (!BluetoothUtils.isBluetoothLeSupported()) {
            finish(ErrorConst.ERR_USDK_NOT_SUPPORT);
        } else if (!BluetoothUtils.isBluetoothIsEnable()) {
            finish(ErrorConst.ERR_USDK_BLE_NOT_OPEN);
        } else {
            registerCallbacks();
            execute();
        }
    }

    /**
     * Cancels the timer, then detaches from the bus and the client so no later event re-enters
     * this request, then reports ec.
     */
    void finish(ErrorConst ec) {
        cancelTimeout();
        unregisterCallbacks();
        respond(ec);
    }

    /**
     * Tears down the same way as finish but responds with the ErrorConst looked up by id 99. It
     * does not disconnect the link.
     */
    public void abort() {
        cancelTimeout();
        unregisterCallbacks();
        respond(ErrorConst.getErrorConstById(99));
    }

    public void respond(ErrorConst ec) {
        // only the first response is delivered
        if (this.responded) {
            return;
        }
        this.responded = true;
        uSDKLogger.d("BLE", "HAL", "onResponse req = <%s>  ret = %s. ", toString(), ec);
        // Delivery is posted as a task on the EventBus rather than run inline.
        EventBus.getInstance().sendEvent(() -> deliver(ec));
    }

    /**
     * Only RET_USDK_OK leads to onSuccess, and every other code leads to onFailure. A null
     * callback skips both, but the finally block still notifies the listener. An exception thrown
     * by the callback is logged and swallowed, so the listener call is not lost.
     */
    private void deliver(ErrorConst ec) {
        try {
            if (this.callback == null) {
                return;
            }
            if (ec == ErrorConst.RET_USDK_OK) {
                this.callback.onSuccess(this.result);
            } else {
                this.callback.onFailure(ec.toError());
            }
        } catch (Exception ex) {
            uSDKLogger.w("BLE", "HAL", "get Exception : %s", ex);
        } finally {
            if (this.listener != null) {
                this.listener.onRequestFinished(this);
            }
        }
    }

    /**
     * Receives every EventMessage while registered, and only messages with TOKEN are passed on to
     * handleMessage.
     */
    @Subscribe
    public void onEvent(EventMessage msg) {
        if (msg != null && TOKEN.equals(msg.token)) {
            handleMessage(msg);
        }
    }

    /**
     * Subclasses override this and call super first. When this request's own timer fires, it sets
     * timedOut and disconnects; the request is actually finished later, in
     * onConnectionStateChange.
     */
    public void handleMessage(EventMessage msg) {
        if (msg.what == TIMER_WHAT && msg == this.timeoutMessage) {
            this.timedOut = true;
            uSDKLogger.d("BLE", "HAL", "%s invoke timer hashcode = %d", getClass().getSimpleName(), hashCode());
            cancelOperation();
        }
    }

    public abstract void execute();

    /**
     * Any new state other than connected ends the request. The result is ERR_USDK_TIMEOUT if the
     * timer caused the disconnect, and otherwise the ErrorConst for the GATT status.
     */
    @Override
    public void onConnectionStateChange(int status, int newState) {
        if (BluetoothProfile.STATE_CONNECTED != newState) {
            finish(this.timedOut ? ErrorConst.ERR_USDK_TIMEOUT : ErrorConst.getErrorConstById(status));
        }
    }


    /**
     * The remaining callbacks throw. Each subclass overrides the ones its operation produces, so
     * any other callback that arrives while the request is registered raises
     * MethodNotImplException.
     */
    @Override
    public void onMtuChanged(int mtu, int status) {
        throw new MethodNotImplException("onMtuChanged");
    }

    @Override
    public void onServicesDiscovered(int status) {
        throw new MethodNotImplException("onServicesDiscovered");
    }


    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status, byte[] data) {
        throw new MethodNotImplException("onCharacteristicWrite");
    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic, int status, byte[] data) {
        throw new MethodNotImplException("onCharacteristicRead");
    }


    @Override
    public void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status) {
        throw new MethodNotImplException("onDescriptorWrite");
    }


    @Override
    public void onDescriptorRead(BluetoothGattDescriptor descriptor, int status, byte[] data) {
        throw new MethodNotImplException("onDescriptorRead");
    }

    public void putResultString(String key, String val) {
        this.result.putString(key, val);
    }

    public void putResultBytes(String key, byte[] val) {
        this.result.putByteArray(key, val);
    }

    boolean connectGatt() {
        return gatt.connect();
    }

    boolean requestMtu(int mtu) {
        return gatt.requestMtu(mtu);
    }

    void closeGatt() {
        gatt.close();
    }

    boolean discoverServices() {
        return gatt.discoverServices();
    }

    String getGattProfile() {
        return gatt.getGattProfile();
    }

    /**
     * Each of these helpers parses its UUID strings first. A malformed or null string makes
     * UUID.fromString throw, which is logged and returned as false, the same result as a refused
     * operation, so callers finish with ERR_INTERNAL.
     */
    boolean setCharacteristicNotification(String service, String character, boolean enabled) {
        try {
            UUID serviceUUID = UUID.fromString(service);
            UUID characterUUID = UUID.fromString(character);
            return this.gatt.setCharacteristicNotification(serviceUUID, characterUUID, enabled);
        } catch (Exception ex) {
            uSDKLogger.w("BLE", "HAL", "setCharacteristicNotification get Exception : %s", ex);
            return false;
        }
    }

    boolean setCharacteristicIndication(String service, String character, boolean enabled) {
        try {
            UUID serviceUUID = UUID.fromString(service);
            UUID characterUUID = UUID.fromString(character);
            return this.gatt.setCharacteristicIndication(serviceUUID, characterUUID, enabled);
        } catch (Exception ex) {
            uSDKLogger.w("BLE", "HAL", "setCharacteristicIndication get Exception : %s", ex);
            return false;
        }
    }

    boolean readCharacteristic(String service, String character) {
        try {
            UUID serviceUUID = UUID.fromString(service);
            UUID characterUUID = UUID.fromString(character);
            return this.gatt.readCharacteristic(serviceUUID, characterUUID);
        } catch (Exception ex) {
            uSDKLogger.w("BLE", "HAL", "readCharacteristic get Exception : %s", ex);
            return false;
        }
    }

    boolean writeCharacteristic(String service, String character, byte[] data) {
        try {
            UUID serviceUUID = UUID.fromString(service);
            UUID characterUUID = UUID.fromString(character);
            return this.gatt.writeCharacteristic(serviceUUID, characterUUID, data);
        } catch (Exception ex) {
            uSDKLogger.w("BLE", "HAL", "writeCharacteristic get Exception : %s", ex);
            return false;
        }
    }

    boolean writeCharacteristicNoRsp(String service, String character, byte[] data) {
        try {
            UUID serviceUUID = UUID.fromString(service);
            UUID characterUUID = UUID.fromString(character);
            return this.gatt.writeCharacteristicNoRsp(serviceUUID, characterUUID, data);
        } catch (Exception ex) {
            uSDKLogger.w("BLE", "HAL", "writeCharacteristicWithNoRsp get Exception : %s", ex);
            return false;
        }
    }

    boolean readDescriptor(String service, String character, String descriptor) {
        try {
            UUID serviceUUID = UUID.fromString(service);
            UUID characterUUID = UUID.fromString(character);
            UUID descriptorUUID = UUID.fromString(descriptor);
            return this.gatt.readDescriptor(serviceUUID, characterUUID, descriptorUUID);
        } catch (Exception ex) {
            uSDKLogger.w("BLE", "HAL", "readDescriptor get Exception : %s", ex);
            return false;
        }
    }

    boolean writeDescriptor(String service, String character, String descriptor, byte[] data) {
        try {
            UUID serviceUUID = UUID.fromString(service);
            UUID characterUUID = UUID.fromString(character);
            UUID descriptorUUID = UUID.fromString(descriptor);
            return this.gatt.writeDescriptor(serviceUUID, characterUUID, descriptorUUID, data);
        } catch (Exception ex) {
            uSDKLogger.w("BLE", "HAL", "writeDescriptor get Exception : %s", ex);
            return false;
        }
    }

    /**
     * Disconnects rather than closes, because the base timeout handling depends on the disconnect
     * callback that follows.
     */
    void cancelOperation() {
        gatt.disconnect();
    }

    /**
     * The bus registration delivers timer messages and the client registration delivers GATT
     * callbacks; a request needs both.
     */
    private void registerCallbacks() {
        EventBus.getInstance().register(this);
        this.gatt.addCallback(this);
    }

    private void unregisterCallbacks() {
        EventBus.getInstance().unregister(this);
        this.gatt.removeCallback(this);
    }

    int getState() {
        return this.gatt.getState();
    }

    String getStateName() {
        return this.gatt.getStateName();
    }

    /**
     * Schedules timeoutMessage TIMEOUT_MS (10 s) ahead. stopTimer and cancelTimeout withdraw the
     * same message.
     */
    void startTimer() {
        uSDKLogger.d("BLE", "HAL", "%s start timer hashcode = %d", getClass().getSimpleName(), hashCode());
        EventBus.getInstance().sendEvent(this.timeoutMessage, TIMEOUT_MS);
    }

    void stopTimer() {
        uSDKLogger.d("BLE", "HAL", "%s stop timer hashcode = %d", getClass().getSimpleName(), hashCode());
        EventBus.getInstance().cancel(this.timeoutMessage);
    }

}
