/*
 * Polls the HiWifi discovery service every five seconds on a background task and turns each valid
 * entry into a ScanDevice by parsing its SSID. It keeps a map of current devices and reports each
 * added or dropped device to a ScanListener as found or lost events posted through UIPoster.
 * start() must set the running flag before startScan or stopScan will succeed. Both run their
 * checks on an async task and report an ErrorConst to an optional callback. A generation counter
 * ends an older scan loop once a newer one starts. stopScan reports every held device as lost and
 * empties the map.
 */
package com.galdarix.uhome.search.service;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.search.api.ScanDevice;
import com.galdarix.uhome.search.api.ScanListener;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.hiwifi.HiWifiDeviceInfo;
import com.galdarix.uhome.usdk.base.hiwifi.HiWifiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@Deprecated
public class HiWifiScanService {

    /**
     * Pause after each discovery request in scanLoop. The next request is issued 5000 ms later,
     * whether or not results from the previous one have arrived.
     */
    private static final int SCAN_INTERVAL_MS = 5000;

    /**
     * Set only under the monitor in checkAndStartScan and cleared by checkAndStopScan. scanLoop
     * runs while it is true and no later loop has been started.
     */
    private AtomicBoolean scanning = new AtomicBoolean(false);

    /**
     * Incremented under the monitor each time a scan starts, and each loop compares against the
     * value it was given. After a stop and a quick restart, the older loop exits on its next check
     * instead of running beside the new one.
     */
    private final AtomicInteger scanGeneration = new AtomicInteger(0);

    private ScanListener listener;

    /**
     * Set by start() and cleared by stop(). While false, both startScan and stopScan return
     * ERR_USDK_UNSTARTED without touching scan state.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Keyed by getDeviceId(). It is read and written only inside synchronized methods
     * (syncDevices, checkAndStopScan, getDevices), so diffing, clearing and snapshotting never
     * interleave.
     */
    private HashMap<String, ScanDevice> devices = new HashMap<>();

    private HiWifiScanService() {
    }

    private static class InstanceHolder {

        private static HiWifiScanService instance = new HiWifiScanService();
    }

    public static HiWifiScanService getInstance() {
        return InstanceHolder.instance;
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    public void start() {
        running.set(true);
    }

    /**
     * Runs checkAndStartScan on an async task, so its main-thread check passes. The resulting
     * ErrorConst goes to the callback in onPostExecute; if the callback is null, the result is
     * only logged.
     */
    public void startScan(final ISimpleCallback callback) {
        new uSDKAsyncTask<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return runCheck(params);
            }

            @Override
            protected void onPostExecute(ErrorConst error) {
                onResult(error);
            }

            protected ErrorConst runCheck(Void... params) {
                return checkAndStartScan();
            }

            protected void onResult(ErrorConst error) {
                if (callback != null) {
                    callback.onCallback(error);
                } else {
                    uSDKLogger.w("SEARCH", "SCA", "startScan callback is null,so give up callback");
                }
            }
        }.execute();
    }

    /**
     * The checks run in order: refuse on the main looper, refuse if not running, then test and set
     * scanning under the monitor. The lock stops two concurrent callers from both starting a loop;
     * the second gets ERR_USDK_DEVICE_SCANNING. RET_USDK_OK is returned as soon as the loop task
     * is launched, before any discovery has happened.
     */
    private ErrorConst checkAndStartScan() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("SEARCH", "SCA", "checkConditions error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }
        if (!running.get()) {
            uSDKLogger.d("SEARCH", "SCA", "SDK is not running");
            // 先判断sdk状态
            return ErrorConst.ERR_USDK_UNSTARTED;
        }
        // The generation is captured inside the same lock that sets scanning, so it equals the
        // counter value this loop will compare against.
        final int generation;
        synchronized (this) {
            // 多个线程判断scanning状态并修改
            if (scanning.get()) {
                // 已经是搜索状态
                return ErrorConst.ERR_USDK_DEVICE_SCANNING;
            }
            scanning.set(true);
            generation = scanGeneration.incrementAndGet();
        }
        // The loop gets its own task because it blocks in SystemClock.sleep between rounds until
        // it is stopped or superseded.
        new uSDKAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return scanInBackground(params);
            }

            protected Void scanInBackground(Void... params) {
                uSDKLogger.d("SEARCH", "SCA", "start scan ScanDevice");
                scanLoop(generation);
                uSDKLogger.d("SEARCH", "SCA", "end scan ScanDevice");
                return null;
            }

        }.execute();
        return ErrorConst.RET_USDK_OK;
    }

    /**
     * Each round asks HiWifiService for devices, with onDevicesDiscovered as the callback, then
     * sleeps. The condition is rechecked only after the sleep, so a stop takes effect up to
     * SCAN_INTERVAL_MS later, and no further request is sent once it fails.
     */
    private void scanLoop(int generation) {
        while (scanning.get() && generation == scanGeneration.get()) {
            HiWifiService.getInstance().discoverDevice(this::onDevicesDiscovered);
            SystemClock.sleep(SCAN_INTERVAL_MS);
        }
    }

    /**
     * Passes isValidDevice and toDevice to ListUtil.map. toDevice can yield null for SSIDs it
     * cannot parse, which syncDevices skips.
     */
    private void onDevicesDiscovered(List<HiWifiDeviceInfo> infos) {
        syncDevices(ListUtil.map(infos, HiWifiScanService::isValidDevice, this::toDevice));
    }

    /**
     * Requires a non-null entry with a non-empty MAC and SSID, and an SSID ending in "z". For
     * example, an SSID of "U-AC0123" is rejected before any parsing.
     */
    private static boolean isValidDevice(HiWifiDeviceInfo info) {
        return info != null && !TextUtils.isEmpty(info.getMac()) && !TextUtils.isEmpty(info.getSsid()) && info.getSsid().endsWith("z");
    }

    private ScanDevice toDevice(HiWifiDeviceInfo info) {
        return createDevice(info.getSsid(), info.getMac());
    }

    /**
     * Event delivery is handed to UIPoster, so listener callbacks do not run on the scan thread or
     * inside the synchronized sync and stop methods that post them.
     */
    private void postDeviceEvent(final ScanDevice device, final boolean found) {
        UIPoster.getInstance().post(() -> dispatchDeviceEvent(device, found));
    }

    private void dispatchDeviceEvent(ScanDevice device, boolean found) {
        // The listener is read once into a local, so a concurrent setListener(null) between the
        // check and the call cannot cause a null dereference.
        ScanListener listener = this.listener;
        if (listener == null) {
            uSDKLogger.w("SEARCH", "SCA", "DeviceListener is null so give up this callback: <%s-%s>",
                    device.getDeviceId(), found);
            return;
        }
        if (found) {
            listener.onScanFound(device);
        } else {
            listener.onScanLost(device);
        }
    }

    public void stopScan(final ISimpleCallback callback) {
        // 非ui线程执行
        new uSDKAsyncTask<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return runCheck(params);
            }

            @Override
            protected void onPostExecute(ErrorConst error) {
                onResult(error);
            }

            protected ErrorConst runCheck(Void... params) {
                return checkAndStopScan();
            }

            protected void onResult(ErrorConst error) {
                if (callback != null) {
                    callback.onCallback(error);
                } else {
                    uSDKLogger.w("SEARCH", "SCA", "stopScan callback is null,so give up callback");
                }
            }
        }.execute();
    }

    /**
     * Synchronized with syncDevices and with the start block, so a stop cannot interleave with a
     * diff. Clearing scanning ends the loop after its current sleep. Every held device is then
     * posted as lost before the map is emptied.
     */
    private synchronized ErrorConst checkAndStopScan() {
        uSDKLogger.d("SEARCH", "SCA", "stop scan ScanDevice");
        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("SEARCH", "SCA", "checkConditions error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }
        if (!running.get()) {
            // sdk未调用init方法
            uSDKLogger.d("SEARCH", "SCA", "SDK is not running");
            return ErrorConst.ERR_USDK_UNSTARTED;
        }
        // 设置停止扫描信号
        scanning.set(false);
        // stop后洗内存中保存的设备,并发布删除通知
        for (ScanDevice device : devices.values()) {
            postDeviceEvent(device, false);
        }
        devices.clear();
        return ErrorConst.RET_USDK_OK;
    }

    /**
     * Returns a new list built from the map's values under the lock, so callers can iterate it
     * while later syncs change the map.
     */
    public synchronized ArrayList<ScanDevice> getDevices() {
        return new ArrayList<>(this.devices.values());
    }

    /**
     * Diffs one discovery round against the held devices. lostDeviceMap starts as a copy of every
     * known device. Each incoming device that is already known is removed from it and updated in
     * place, while unknown devices are added and posted as found. Whatever remains was absent from
     * this round and is removed and posted as lost. Example: held {A, B}, incoming [B, C]: C is
     * found, B is updated silently, A is lost.
     */
    private synchronized void syncDevices(List<ScanDevice> hiWifiScanDevices) {
        HashMap<String, ScanDevice> lostDeviceMap = new HashMap<>(devices);
        ScanDevice temp;
        uSDKLogger.d("SEARCH", "SCA", "syncDevices hiWifiScanDevices <%s>", hiWifiScanDevices.toString());
        for (ScanDevice hiWifiScanDevice : hiWifiScanDevices) {
            if (hiWifiScanDevice == null) {
                continue;
            }
            // 判断是否是新增设备
            temp = devices.get(hiWifiScanDevice.getDeviceId());
            if (temp == null) {
                devices.put(hiWifiScanDevice.getDeviceId(), hiWifiScanDevice);
                postDeviceEvent(hiWifiScanDevice, true);
                continue;
            }
            // 判断丢失的设备
            lostDeviceMap.remove(temp.getDeviceId());
            // Only changed fields are copied onto the stored instance; an update posts no event.
            if (!temp.getDevId().equals(hiWifiScanDevice.getDevId())) {
                uSDKLogger.d("SEARCH", "SCA", "syncDevices %s devId change to %s",
                        hiWifiScanDevice.getDeviceId(), hiWifiScanDevice.getDevId());
                temp.setDevId(hiWifiScanDevice.getDevId());
            }
            if (!temp.getConfigType().equals(hiWifiScanDevice.getConfigType())) {
                uSDKLogger.d("SEARCH", "SCA", "syncDevices  %s ConfigType change to %s",
                        hiWifiScanDevice.getDeviceId(), hiWifiScanDevice.getConfigType());
                temp.setConfigType(hiWifiScanDevice.getConfigType());
            }
            if (temp.isSupportNoPwdConfig() != hiWifiScanDevice.isSupportNoPwdConfig()) {
                uSDKLogger.d("SEARCH", "SCA", "syncDevices %s SupportNoPwdConfig change to %s",
                        hiWifiScanDevice.getDeviceId(), hiWifiScanDevice.isSupportNoPwdConfig());
                temp.setSupportNoPwdConfig(hiWifiScanDevice.isSupportNoPwdConfig());
            }
        }
        for (ScanDevice lostDevice : lostDeviceMap.values()) {
            devices.remove(lostDevice.getDeviceId());
            postDeviceEvent(lostDevice, false);
        }
        lostDeviceMap.clear();
    }

    /**
     * Only clears the running flag; a loop already started keeps going until stopScan clears
     * scanning.
     */
    public void stop() {
        running.set(false);
    }

    /**
     * Parses an SSID in one of two prefix formats; any other prefix, or too few parts, gives null.
     * For "U-", the last four characters after the prefix are the model code and the rest is the
     * type code. Example: "U-AC012z" gives type "AC" and model "012z". A remainder shorter than
     * four characters gives null.
     */
    private ScanDevice createDevice(String devName, String devMac) {
        if (devName.startsWith("U-")) {
            String uplusSsidPrefix = "U-";
            String devNameRight = devName.substring(uplusSsidPrefix.length());
            if (devNameRight.length() < 4) {
                return null;
            }
            String devTypeCode = devNameRight.substring(0, devNameRight.length() - 4);
            String devModelCode = devNameRight.substring(devNameRight.length() - 4);
            return new ScanDevice("haier", devTypeCode, devModelCode, "", "", devName, devName, false, devMac);
        } else if (devName.startsWith("uplus-")) {
            String[] fcmDevSplit = devName.split("-");
            if (fcmDevSplit.length < 5 || fcmDevSplit[4].isEmpty()) {
                return null;
            }
            String devType = fcmDevSplit[1];
            String devModel = fcmDevSplit[2];
            String uuid = fcmDevSplit[3];
            String devFlag = fcmDevSplit[4].substring(1);
            String devNumber = fcmDevSplit.length == 6 ? fcmDevSplit[5] : "";
            String nameInNet = fcmDevSplit.length == 6 ? devName.substring(0, devName.lastIndexOf('-')) : devName;
            boolean fcm = devNumber.endsWith("z");
            return new ScanDevice(devType, devModel, uuid, devFlag, devNumber, devName, nameInNet, fcm, devMac);
        } else {
            return null;
        }
    }
}
