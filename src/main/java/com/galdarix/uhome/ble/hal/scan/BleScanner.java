/*
 * Keeps a BLE scan running for one registered callback and reports events to it as Bundles keyed
 * by extra.code. startScan and stopScan notify the callback at once, then post the real start or
 * stop to the EventBus queue, where tryStartScan and tryStopScan keep inScanning in step with the
 * platform calls. A check repeated every CHECK_INTERVAL_MS restarts the scan when no result has
 * arrived for SCAN_TIMEOUT_MS in the foreground, and stops it outside the foreground.
 * setConfiguring pauses scanning meanwhile.
 */
package com.galdarix.uhome.ble.hal.scan;

import android.os.Bundle;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.service.AppMonitor;
import com.galdarix.uhome.usdk.base.thread.EventBus;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class BleScanner {

    public static final long SCAN_TIMEOUT_MS; //超时扫描时间
    public static final long CHECK_INTERVAL_MS;     //扫描监测频率
    public static final long RESTART_DELAY_MS;      //超时扫描中断之后,启动扫描延时

    private static BleScanner instance;

    private final AtomicBoolean inScanning = new AtomicBoolean(false); //判断是否在扫描
    private final AtomicBoolean configuring = new AtomicBoolean(false); //判断是否在配置
    /**
     * Set by postStarted and cleared by postStopped; while false, checkScanState returns without
     * rescheduling, which ends the check loop.
     */
    private final AtomicBoolean active = new AtomicBoolean(true);  //超时检测是否可以继续
    /**
     * At most one checkScanState is pending on the EventBus.
     */
    private final AtomicBoolean checkScheduled = new AtomicBoolean(false);

    private final AtomicLong lastScanTime = new AtomicLong(0);

    private ICallback<Bundle> callback; //监听

    BleScanner() {}

    /**
     * Lazily creates the one instance, always a BleScannerImplLP, under the class lock.
     */
    public static synchronized BleScanner getInstance() {
        if (instance != null) {
            return instance;
        }

        return (instance = new BleScannerImplLP());
    }

    /**
     * 开始扫描
     * @param callback 监听
     */
    protected void startScan(ICallback<Bundle> callback) {
        // A second startScan only warns and replaces the earlier callback, which then gets no
        // further events.
        if (this.callback != null) {
            uSDKLogger.w("BLE", "HAL", "startScan callback duplicate");
        }

        this.callback = callback;
        // STARTED reaches the callback before any platform scan is tried; the result of
        // tryStartScan is only logged.
        this.postStarted();

        // 用来保证startScan和stopScan的有序
        EventBus.getInstance().sendEvent(() -> this.logStartScanResult());
    }

    private void logStartScanResult() {
        uSDKLogger.d("startScan ret %s", this.tryStartScan());
    }

    /**
     * 停止扫描
     * @param callback 监听
     */
    public void stopScan(ICallback<Bundle> callback) {
        if (this.callback == null) {
            uSDKLogger.w("BLE", "HAL", "startScan callback duplicate");
        }

        // STOPPED goes to the stored callback before it is cleared; the stop outcome later goes to
        // the callback passed in here.
        this.postStopped();
        this.clearCallback();
        EventBus.getInstance().sendEvent(() -> this.reportStopResult(callback));
    }

    private void reportStopResult(ICallback callback) {
        if (this.tryStopScan()) {
            CallbackCaller.success(callback, null);
        } else {
            CallbackCaller.failure(callback, ErrorConst.ERR_INTERNAL.toError());
        }
    }

    /**
     * 设置配置
     * @param isConfiguring 配置状态
     */
    public void setConfiguring(boolean isConfiguring) {
        // Set before posting, so any tryStartScan that runs afterwards refuses to start.
        this.configuring.set(isConfiguring);
        if (isConfiguring) {
            uSDKLogger.d("BLE", "HAL", "stop ble scanning when configuring");
            EventBus.getInstance().sendEvent(() -> tryStopScan());
        } else if (inScanning.get()) {
            uSDKLogger.e("BLE", "HAL", "end ble configuring,but inScanning is doing !!");
        } else if (this.callback != null) {
            uSDKLogger.d("BLE", "HAL", "end ble configuring,start ble scanning !!");
            EventBus.getInstance().sendEvent(() -> tryStartScan());
        } else {
            uSDKLogger.d("BLE", "HAL", "end ble configuring,and cae already call stop");
        }
    }

    private void postStarted() {
        uSDKLogger.d("BLE", "HAL", "postStarted");
        // Re-arms the check loop: active goes back to true, the timeout clock resets to now, and
        // one check is queued.
        active.compareAndSet(false, true);
        updateLastScanTime();
        scheduleCheck();

        Bundle result = new Bundle();
        result.setClassLoader(this.getClass().getClassLoader());
        result.putInt("extra.code", ScanEventCode.STARTED.getCode());

        // Read once into a local so the null check and the call see the same reference, even if
        // stopScan clears the field meanwhile.
        ICallback<Bundle> callback = this.callback;
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private void postStopped() {
        uSDKLogger.d("BLE", "HAL", "postStopped");
        resetScanState();
        Bundle result = new Bundle();
        result.setClassLoader(this.getClass().getClassLoader());
        result.putInt("extra.code", ScanEventCode.STOPPED.getCode());

        ICallback<Bundle> callback = this.callback;
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    void postScanResult(String address, String name, int rssi, byte[] scanRecord) {
        // Refreshed before the null-address check, so even a dropped result postpones the timeout.
        updateLastScanTime();

        if (address == null) {
            return;
        }
        // Results are normalised: an upper-case address, "Unknow" for an empty or null name, and
        // an empty array for a null record.
        address = address.toUpperCase();

        if (TextUtils.isEmpty(name)) {
            name = "Unknow";
        }

        if (scanRecord == null) {
            scanRecord = new byte[0];
        }

        Bundle result = new Bundle();
        result.setClassLoader(this.getClass().getClassLoader());
        result.putInt("extra.code", ScanEventCode.FOUNDED.getCode());
        result.putString("extra.address", address);
        result.putString("extra.name", name);
        result.putInt("extra.rssi", rssi);
        result.putByteArray("extra.scan.record", scanRecord);

        ICallback<Bundle> callback = this.callback;
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    void postStartFail(int errorCode) {
        uSDKLogger.d("BLE", "HAL", "postStartFail %d", errorCode);
        Bundle result = new Bundle();
        result.setClassLoader(this.getClass().getClassLoader());
        // Sent through onSuccess like every other event; only extra.code, here 5, marks the
        // failure.
        result.putInt("extra.code", ScanEventCode.START_FAIL.getCode());

        ICallback<Bundle> callback = this.callback;
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private void clearCallback() {
        this.callback = null;
    }

    private boolean tryStartScan() {
        uSDKLogger.d("BLE", "HAL", "tryStartScan");
        boolean ret;

        // The configuring and failed cases fall through to tryStopScan; the in-scanning case
        // returns at once and changes no state.
        if (this.configuring.get()) {
            uSDKLogger.i("BLE", "HAL", "tryStartScan configuring, so return");
            ret = false;
        } else if (this.inScanning.get()) {
            uSDKLogger.i("BLE", "HAL", "tryStartScan in scanning,so return");
            return false;
        } else {
            ret = this.startScanInternal();
        }

        // Turns true only from false, and only on a successful start.
        this.inScanning.compareAndSet(false, ret);
        if (!ret) {
            this.tryStopScan();
        }

        return ret;
    }

    private boolean tryStopScan() {
        uSDKLogger.d("BLE", "HAL", "tryStopScan");
        boolean ret = this.stopScanInternal();
        uSDKLogger.d("BLE", "HAL", "tryStopScan ret = %s", ret);
        // A successful stop clears inScanning; a failed one leaves it set.
        this.inScanning.compareAndSet(true, !ret);
        return ret;
    }

    private boolean isScanTimeout() {
        long now = System.currentTimeMillis();
        long lastTime = lastScanTime.get();
        // Example: with a last time of 10000 and the 8000 timeout, now 18000 is not timed out but
        // 18001 is. A timeout counts only while isAppForeground holds.
        boolean ret = now > lastTime + SCAN_TIMEOUT_MS;
        if (ret) {
            uSDKLogger.d("check timeout N = %d,L = %d", now, lastTime);
        }
        return  (ret && isAppForeground());
    }

    private boolean isAppForeground() {
        boolean foreground = AppMonitor.getSingleInstance().isForeground();
        boolean screenOn = AppMonitor.getSingleInstance().isForeground();

        uSDKLogger.d("foreground = %s ,screenOn = %s", foreground, screenOn);
        return foreground && screenOn;
    }



    private void scheduleCheck() {
        if (checkScheduled.compareAndSet(false, true)) {
            EventBus.getInstance().sendEvent(() -> checkScanState(), CHECK_INTERVAL_MS);
        }
    }

    private void checkScanState() {
        // Cleared first so that the scheduleCheck at the end can queue the next run.
        checkScheduled.set(false);
        if (!active.get()) {
            return;
        }

        // A timeout restarts the scan; otherwise tryStopScan is called for a scan running outside
        // the foreground. The loop continues either way.
        if (isScanTimeout()) {
            restartScan();
        } else if (!isAppForeground() && inScanning.get()) {
            //前台切换后台
            tryStopScan();
        }

        scheduleCheck();
    }

    private void resetScanState() {
        lastScanTime.set(0);
        active.compareAndSet(true, false);
    }

    private void restartScan() {
        tryStopScan();
        EventBus.getInstance().sendEvent(() -> delayedStart(), RESTART_DELAY_MS);
    }

    private void delayedStart() {
        tryStartScan();
        // Refreshed even if the start failed, so the next restart is at least SCAN_TIMEOUT_MS
        // away.
        updateLastScanTime();
    }

    private void updateLastScanTime() {
        lastScanTime.set(System.currentTimeMillis());
    }

    enum ScanEventCode {
        STARTED,
        STOPPED,
        CANCELED,
        FOUNDED,
        START_FAIL;

        /**
         * Codes follow declaration order starting from 1: STARTED 1, STOPPED 2, CANCELED 3,
         * FOUNDED 4, START_FAIL 5. Reordering the constants changes the codes callers get.
         */
        public int getCode() {
            return ordinal() + 1;
        }
    }

    /**
     * The base versions report failure; getInstance creates BleScannerImplLP, which overrides
     * both.
     */
    boolean startScanInternal() { return false; }

    boolean stopScanInternal() { return false; }

    static {
        SCAN_TIMEOUT_MS = 8000L;
        CHECK_INTERVAL_MS = 2000L;
        RESTART_DELAY_MS = 1000L;
    }
}
