/*
 * Brings a GATT link from whatever state the client reports to a discovered service profile:
 * connect, raise the MTU to 512, discover services, then return the profile string. Each process
 * step reads getState, clears every pending timer and jumps to the step that state calls for, so a
 * step can be re-entered at any point. GATT callbacks and timeouts never act directly; they post
 * stepMessage or a timeout message, and handleMessage routes it back to a step. Attempt counters
 * cap each phase at three tries: running out of connect or discovery tries fails with
 * ERR_USDK_TIMEOUT, while running out of MTU tries moves on to discovery.
 */
package com.galdarix.uhome.ble.hal.gatt.request;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.ble.hal.gatt.core.BleGattClient;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.thread.EventBus;
import com.galdarix.uhome.usdk.base.thread.EventMessage;

public class ConnectRequest extends AbstractBleRequest {

    /**
     * Step codes written into stepMessage.what and dispatched by handleMessage.
     */
    private static final int MSG_CONNECT = 1;
    private static final int MSG_REQUEST_MTU = 2;
    private static final int MSG_DISCOVER_SERVICES = 3;

    /**
     * Codes for the three per-phase timeout messages, each created once in the constructor.
     */
    private static final int MSG_CONNECT_TIMEOUT = 11;
    private static final int MSG_MTU_TIMEOUT = 12;
    private static final int MSG_DISCOVER_TIMEOUT = 13;

    /**
     * Codes for the undelayed hops that lead back to the MTU and discovery steps.
     */
    private static final int MSG_RETRY_MTU = 21;
    private static final int MSG_RETRY_DISCOVER = 22;

    /**
     * A profile string equal to this counts as having no services, and completeWithProfile fails
     * with ERR_INTERNAL.
     */
    private static final String EMPTY_PROFILE = "[]";

    private static final int MAX_CONNECT_ATTEMPTS = 3;
    private static final int MAX_MTU_ATTEMPTS = 3;
    private static final int MAX_DISCOVER_ATTEMPTS = 3;

    /**
     * Each counter is raised in its try method before the call, so a refused call also uses up an
     * attempt.
     */
    private int connectAttempts;
    private int mtuAttempts;
    private int discoverAttempts;

    /**
     * Starts at 23 and is replaced by a successful onMtuChanged. It only appears in the discovery
     * log line.
     */
    private int mtu = 23;

    /**
     * One reusable message whose what is rewritten before each post. The schedule and retry
     * methods cancel it first, so a pending step is replaced rather than queued twice. Its obj is
     * this request, which handleMessage checks.
     */
    private final EventMessage stepMessage;
    private final EventMessage connectTimeoutMessage;
    private final EventMessage mtuTimeoutMessage;
    private final EventMessage discoverTimeoutMessage;

    public ConnectRequest(ICallback<Bundle> callback) {
        super(callback);
        stepMessage = new EventMessage(TOKEN, this);
        connectTimeoutMessage = new EventMessage(TOKEN, MSG_CONNECT_TIMEOUT, this);
        mtuTimeoutMessage = new EventMessage(TOKEN, MSG_MTU_TIMEOUT, this);
        discoverTimeoutMessage = new EventMessage(TOKEN, MSG_DISCOVER_TIMEOUT, this);
    }

    /**
     * The counters start at zero, and the first step follows the client's current state, so a
     * client that is already ready completes at once.
     */
    @Override
    public void execute() {
        this.connectAttempts = 0;
        this.mtuAttempts = 0;
        this.discoverAttempts = 0;
        processConnect();
    }

    /**
     * Extends the base cancel to every message this request posts. Each step calls it on entry, so
     * only the timer of the phase just started stays live.
     */
    @Override
    protected void cancelTimeout() {
        super.cancelTimeout();
        EventBus.getInstance().cancel(stepMessage);
        EventBus.getInstance().cancel(connectTimeoutMessage);
        EventBus.getInstance().cancel(mtuTimeoutMessage);
        EventBus.getInstance().cancel(discoverTimeoutMessage);
    }

    // each step switches on the state reported by the GATT client
    private void processConnect() {
        uSDKLogger.d("BLE", "HAL", "processConnect.State = %s, Count =%d", getStateName(), connectAttempts);
        cancelTimeout();
        switch (getState()) {
            case BleGattClient.STATE_DISCONNECTED:
                // Example: on the first visit connectAttempts is 0, so a connect is tried and a 10
                // s timeout is armed. After the third try the count is 3, and the next visit
                // disconnects and fails with ERR_USDK_TIMEOUT.
                if (connectAttempts < MAX_CONNECT_ATTEMPTS) {
                    // A refused connect arms no timer. Progress then depends on the disconnect
                    // callback coming back through scheduleConnect.
                    if (!tryConnect()) {
                        resetConnection();
                    } else {
                        EventBus.getInstance().sendEvent(connectTimeoutMessage, TIMEOUT_MS);
                    }
                } else {
                    cancelAndFinish(ErrorConst.ERR_USDK_TIMEOUT);
                }
                break;
            case BleGattClient.STATE_CONNECTED:
            // DISCOVERING is handled like CONNECTED here, so the MTU step is tried before
            // discovery.
            case BleGattClient.STATE_DISCOVERING:
                processRequestMtu();
                break;
            case BleGattClient.STATE_MTU_CHANGED:
                processDiscoverServices();
                break;
            case BleGattClient.STATE_READY:
                completeWithProfile();
                break;
            default:
                break;
        }
    }

    private void processRequestMtu() {
        uSDKLogger.d("BLE", "HAL", "processRequestMTU.State = %s, Count =%d", getStateName(), mtuAttempts);
        cancelTimeout();
        switch (getState()) {
            case BleGattClient.STATE_DISCONNECTED:
                scheduleConnect();
                break;
            case BleGattClient.STATE_CONNECTED:
            case BleGattClient.STATE_DISCOVERING:
                // Trace: a refused request goes through MSG_RETRY_MTU and comes back here 100 ms
                // later. Once mtuAttempts reaches 3, control passes to discovery without a larger
                // MTU.
                if (mtuAttempts < MAX_MTU_ATTEMPTS) {
                    if (!tryRequestMtu()) {
                        retryMtuRequest();
                    } else {
                        EventBus.getInstance().sendEvent(mtuTimeoutMessage, MTU_TIMEOUT_MS);
                    }
                } else {
                    processDiscoverServices();
                }
                break;
            case BleGattClient.STATE_MTU_CHANGED:
                processDiscoverServices();
                break;
            case BleGattClient.STATE_READY:
                completeWithProfile();
                break;
            default:
                break;
        }
    }

    private void processDiscoverServices() {
        uSDKLogger.d("BLE", "HAL", "processDiscoverService. State = %s, Count =%d, mtu = %d", getStateName(), discoverAttempts, mtu);
        cancelTimeout();
        switch (getState()) {
            case BleGattClient.STATE_DISCONNECTED:
                scheduleConnect();
                break;
            case BleGattClient.STATE_CONNECTED:
                // Once the MTU step is given up, discovery runs on the link as it is.
                if (mtuAttempts < MAX_MTU_ATTEMPTS) {
                    scheduleMtuRequest();
                    break;
                }
            case BleGattClient.STATE_MTU_CHANGED:
            case BleGattClient.STATE_DISCOVERING:
                // A refused discovery is retried through MSG_RETRY_DISCOVER, and an accepted one
                // arms a 10 s timeout. Reaching the limit of three disconnects and fails with
                // ERR_USDK_TIMEOUT.
                if (discoverAttempts < MAX_DISCOVER_ATTEMPTS) {
                    if (!tryDiscoverServices()) {
                        retryDiscovery();
                    } else {
                        EventBus.getInstance().sendEvent(discoverTimeoutMessage, TIMEOUT_MS);
                    }
                } else {
                    cancelAndFinish(ErrorConst.ERR_USDK_TIMEOUT);
                }
                break;
            case BleGattClient.STATE_READY:
                completeWithProfile();
                break;
            default:
                break;
        }
    }

    private boolean tryConnect() {
        connectAttempts++;
        return connectGatt();
    }

    private boolean tryRequestMtu() {
        mtuAttempts++;
        return requestMtu(512);
    }

    private boolean tryDiscoverServices() {
        discoverAttempts++;
        return discoverServices();
    }

    /**
     * Only disconnects; any further step comes from the connection-state callback that follows.
     */
    private void resetConnection() {
        cancelOperation();
    }

    /**
     * Posts with no delay. The handler then reposts through scheduleMtuRequest, which adds the 100
     * ms delay.
     */
    private void retryMtuRequest() {
        cancelTimeout();
        stepMessage.what = MSG_RETRY_MTU;
        EventBus.getInstance().sendEvent(stepMessage);
    }

    private void retryDiscovery() {
        cancelTimeout();
        stepMessage.what = MSG_RETRY_DISCOVER;
        EventBus.getInstance().sendEvent(stepMessage);
    }

    private void scheduleConnect() {
        cancelTimeout();
        stepMessage.what = MSG_CONNECT;
        EventBus.getInstance().sendEvent(stepMessage, DISPATCH_DELAY_MS);
    }

    private void scheduleMtuRequest() {
        cancelTimeout();
        stepMessage.what = MSG_REQUEST_MTU;
        EventBus.getInstance().sendEvent(stepMessage, DISPATCH_DELAY_MS);
    }

    private void scheduleDiscovery() {
        cancelTimeout();
        stepMessage.what = MSG_DISCOVER_SERVICES;
        EventBus.getInstance().sendEvent(stepMessage, DISPATCH_DELAY_MS);
    }

    /**
     * A phase timeout does not fail the request directly: it disconnects, and the disconnect
     * callback restarts the flow from processConnect.
     */
    private void processTimeout(int reason) {
        uSDKLogger.d("BLE", "HAL", "processTimeout. reason: %d ", reason);
        cancelTimeout();
        resetConnection();
    }

    /**
     * super handles the base timer. After that, only messages whose obj is this request are
     * routed, because other requests share TOKEN.
     */
    @Override
    public void handleMessage(EventMessage msg) {
        super.handleMessage(msg);
        if (this != msg.obj) {
            return;
        }
        switch (msg.what) {
            case MSG_CONNECT:
                processConnect();
                break;
            case MSG_REQUEST_MTU:
                processRequestMtu();
                break;
            case MSG_DISCOVER_SERVICES:
                processDiscoverServices();
                break;
            case MSG_CONNECT_TIMEOUT:
                processTimeout(MSG_CONNECT_TIMEOUT);
                break;
            case MSG_MTU_TIMEOUT:
                // Resetting the connect count gives the reconnect after an MTU stall a full three
                // tries. The MTU count is kept, so repeated stalls end in discovery without an MTU
                // change.
                connectAttempts = 0;
                processTimeout(MSG_MTU_TIMEOUT);
                break;
            case MSG_DISCOVER_TIMEOUT:
                // A discovery stall resets both the connect and MTU counts so the whole sequence
                // runs again, while discoverAttempts keeps counting toward its limit of three.
                mtuAttempts = 0;
                connectAttempts = 0;
                processTimeout(MSG_DISCOVER_TIMEOUT);
                break;
            case MSG_RETRY_MTU:
                scheduleMtuRequest();
                break;
            case MSG_RETRY_DISCOVER:
                scheduleDiscovery();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the base handling so that a drop never fails the request directly. A connected
     * state schedules the MTU step, and any other state schedules a reconnect, which fails only
     * once connect attempts run out.
     */
    @Override
    public void onConnectionStateChange(int status, int newState) {
        uSDKLogger.d("BLE", "HAL", "onConnectionStateChange. status = %d, newState = %d", status, newState);
        EventBus.getInstance().cancel(connectTimeoutMessage);
        if (BluetoothProfile.STATE_CONNECTED == newState) {
            stepMessage.what = MSG_REQUEST_MTU;
            EventBus.getInstance().sendEvent(stepMessage, DISPATCH_DELAY_MS);
        } else {
            cancelTimeout();
            scheduleConnect();
        }
    }

    /**
     * On failure the MTU step is rescheduled, and it retries while attempts remain.
     */
    @Override
    public void onMtuChanged(int mtu, int status) {
        uSDKLogger.d("BLE", "HAL", "onMtuChanged. mtu = %d, status = %d", mtu, status);
        EventBus.getInstance().cancel(mtuTimeoutMessage);
        if (BluetoothGatt.GATT_SUCCESS == status) {
            this.mtu = mtu;
            stepMessage.what = MSG_DISCOVER_SERVICES;
            EventBus.getInstance().sendEvent(stepMessage, DISPATCH_DELAY_MS);
        } else {
            cancelTimeout();
            scheduleMtuRequest();
        }
    }

    /**
     * Success finishes with the profile. Failure reschedules discovery, which is bounded by
     * discoverAttempts.
     */
    @Override
    public void onServicesDiscovered(int status) {
        uSDKLogger.d("BLE", "HAL", "onServicesDiscovered. status = %d", status);
        EventBus.getInstance().cancel(discoverTimeoutMessage);
        if (BluetoothGatt.GATT_SUCCESS == status) {
            completeWithProfile();
        } else {
            scheduleDiscovery();
        }
    }

    private void cancelAndFinish(ErrorConst ec) {
        resetConnection();
        finish(ec);
    }

    /**
     * Clears the counters before finishing and stores the profile in the result under
     * "extra.gatt.profile".
     */
    private void completeWithProfile() {
        connectAttempts = 0;
        mtuAttempts = 0;
        discoverAttempts = 0;
        String profile = getGattProfile();
        if (StringUtil.equals(EMPTY_PROFILE, profile)) {
            finish(ErrorConst.ERR_INTERNAL);
        } else {
            putResultString("extra.gatt.profile", profile);
            finish(ErrorConst.RET_USDK_OK);
        }
    }

    @Override
    public String toString() {
        return "BleConnectReq{}";
    }

}
