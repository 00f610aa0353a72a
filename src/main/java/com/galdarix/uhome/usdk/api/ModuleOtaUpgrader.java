/*
 * Upgrades the module firmware of a local-network device. It downloads the package through
 * FotaService with retries, checks its MD5 against the pack info, and streams it to the device
 * with LocalDevice2.startOTA, forwarding transfer progress from LocalDeviceNotifier. After a
 * successful transfer it starts a one-minute timer and listens to SearchClient until the device
 * reappears with the expected software version. Progress and the single final result are posted to
 * the UI thread for the callback, and otaRunning blocks a second upgrade until some terminal path
 * clears it.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.util.Encrypt;
import com.galdarix.library.common.util.TimeUtil;
import com.galdarix.library.common.util.Timer;
import com.galdarix.uhome.control.cloud.ota.FotaService;
import com.galdarix.uhome.control.local.handler.LocalDeviceNotifier;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.control.local.api.OtaListener;
import com.galdarix.uhome.control.local.api.uSDKOTAStatus;
import com.galdarix.uhome.control.local.api.uSDKOTAStatusInfo;
import com.galdarix.uhome.control.local.model.LocalUpgradePackInfo;
import com.galdarix.uhome.search.api.ISearchListener;
import com.galdarix.uhome.search.api.SearchClient;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKOTACallback;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 接入层本地模块ota升级处理。
 */
final class ModuleOtaUpgrader implements OtaListener, ISearchListener {

    /**
     * Download failures and checksum mismatches share retryCount but count differently. Failures
     * allow an initial attempt plus three retries (the count goes 0, 1, 2, 3, then the fourth
     * failure ends the upgrade). Mismatches increment first, so the third bad package ends the
     * upgrade.
     */
    private static final int MAX_RETRY = 3; //下载最大重试次数。

    private uSDKDevice device; //升级设备(用于升级后查询)。
    private LocalDevice2 localDevice; //升级设备(用于传输包)。

    /**
     * Read at dispatch time on the UI thread, so a setCallback made after a result was posted
     * still changes who receives it.
     */
    private AtomicReference<IuSDKOTACallback> callback = new AtomicReference<>(); //回调监听。
    private LocalUpgradePackInfo upgradePackInfo; //升级包信息。
    private int retryCount; //下载重试次数。
    /**
     * Also marks the wait-for-reboot stage: search events are acted on only while this timer is
     * ticking.
     */
    private Timer timeoutTimer; //升级超时计时器。
    /**
     * Used both as the running flag and as the lock object for the setup, timer-start and
     * result-check blocks.
     */
    private final AtomicBoolean otaRunning = new AtomicBoolean(); //正在升级中。
    private String targetSoftVer; //目标升级版本。

    /**
     * 包内构造。
     */
    ModuleOtaUpgrader(uSDKDevice device, LocalDevice2 localDevice) {
        this.device = device;
        this.localDevice = localDevice;
    }

    /**
     * 回调设置。
     */
    void setCallback(IuSDKOTACallback callback) {
        this.callback.set(callback);
    }

    /**
     * local设备信息。
     */
    void setLocalDevice(LocalDevice2 localDevice) {
        this.localDevice = localDevice;
    }

    /**
     * 升级处理。
     */
    void startUpgrade() {

        //USDK启动检查。
        if (!uSDKManager.getSingleInstance().isStarted()) {
            // All results, including these early rejections, go through notifyResult and so arrive
            // asynchronously on the UI thread.
            notifyResult(uSDKErrorConst.ERR_USDK_UNSTARTED);
            return;
        }

        //是否为局域网设备。
        if (localDevice == null) {
            notifyResult(uSDKErrorConst.ERR_USDK_DEVICE_NOT_LOCAL);
            return;
        }

        //是否需要ota。
        if (!device.isModuleNeedOTA()) {
            notifyResult(uSDKErrorConst.ERR_USDK_DONT_NEED_OTA);
            return;
        }

        //是否正在升级中。
        if (otaRunning.get()) {
            notifyResult(uSDKErrorConst.ERR_USDK_MODULE_IS_OTAING);
            return;
        }

        // The flag is set inside the lock before any download starts. Every failure path after
        // this point must clear it, or later upgrades are rejected as already running.
        synchronized (otaRunning) {
            otaRunning.set(true); //防重入。

            // The pack info comes from the device. The expected version is the pack's soft version
            // prefixed with e_, so a pack version 2.0 must come back as e_2.0 from the
            // rediscovered device.
            upgradePackInfo = device.getModuleOTAPackInfo(); //取得升级包信息。

            //用于校验设备升级是否成功: e_新版本号。
            targetSoftVer = "e_" + upgradePackInfo.getSoftVer();

            retryCount = 0; //先设置为0。下载失败最多重试3次。

            // The anonymous callback passes itself as this to later downloads, so each retry
            // reuses the same handlers and the shared retryCount field.
            downloadPackage(upgradePackInfo.getUrl(), new ICallback<File>() {
                @Override
                public void onSuccess(File downloaded) {
                    onPackageDownloaded(downloaded);
                }

                private void onPackageDownloaded(File downloaded) {
                    // A true result only means the checksum matched and the transfer was started.
                    // Its outcome arrives later in onTransferResult.
                    if (!transferPackage(downloaded)) {
                        retryCount ++;
                        uSDKLogger.d("ota downloadOtaPackage sign failure retry:" + retryCount);
                        if (retryCount < MAX_RETRY) {
                            downloadPackage(upgradePackInfo.getUrl(), this);
                        }
                        else {
                            //升级流程直接置失败.
                            notifyResult(uSDKErrorConst.ERR_USDK_MODULE_DOWNLOAD_OTA_PKG_FAIL);
                            otaRunning.set(false);
                        }
                    }
                }

                @Override
                public void onFailure(uSDKError error) {
                    if (retryCount < MAX_RETRY) { //retryCount从0->1,下载第2次：
                        retryCount += 1;
                        uSDKLogger.d("ota downloadOtaPackage download failure retry:" + retryCount + " error:" + error.toString());
                        downloadPackage(upgradePackInfo.getUrl(), this);
                    } else {
                        //回调到上层。
                        notifyResult(uSDKErrorConst.ERR_USDK_MODULE_DOWNLOAD_OTA_PKG_FAIL);
                        otaRunning.set(false);
                    }
                }
            });
        }
    }

    /**
     * 下载升级包。
     *
     * @param url      升级包url。
     * @param callback 回调。
     */
    private void downloadPackage(final String url, ICallback<File> callback) {
        FotaService.download(url, callback);
    }

    /**
     * 校验通过后，传输升级包到设备。
     *
     * @param file 升级包。
     * @return 校验是否通过。
     */
    private boolean transferPackage(File file) {

        boolean isPackageCorrect = verifyFileSign(file);

        // The progress listener is registered before startOTA so that early transfer progress is
        // not missed. Both failure and timeout paths remove it again.
        if (isPackageCorrect) {
            //注册传输进度监听。
            LocalDeviceNotifier.getInstance().addListener(this);

            //传输升级包到设备。
            localDevice.startOTA(file.getPath(), device.getIp(), device.getPort(), localDevice.getSecurityVersionName(), (ec) -> onTransferResult(ec));

            return true;
        }
        return false;
    }

    /**
     * 校验升级包MD5。
     */
    private boolean verifyFileSign(File file) {
        // Compares the MD5 text from Encrypt.fileMD5 with the pack's fileSign using exact,
        // case-sensitive string equality.
        return Encrypt.fileMD5(file).equals(upgradePackInfo.getFileSign()); //下载包校验。
    }

    /**
     * 升级包传输阶段回调处理。
     *
     * @param ec 错误码。
     */
    private void onTransferResult(ErrorConst ec) {
        uSDKLogger.d("ota transfer stage: result errorConst = %s", ec);
        // Any error id other than RET_USDK_OK ends the upgrade here. The error is mapped through
        // uSDKErrorConst.getErrorConst.
        if (ec.getErrorId() != ErrorConst.RET_USDK_OK.getErrorId()) {
            otaRunning.set(false); //出错不能继续升级。
            LocalDeviceNotifier.getInstance().removeListener(this);
            notifyResult(uSDKErrorConst.getErrorConst(ec));
        } else {
            // Starts a one-minute timer, reports 0.01 as the first restart progress, and then
            // subscribes to search results to detect the device coming back online. Doing all
            // three under the lock keeps handleDeviceFound from seeing a half-initialized stage.
            synchronized (otaRunning) {
                //设置升级超时。
                timeoutTimer = TimeUtil.timer(1L, TimeUnit.MINUTES, () -> onTimeout());

                //向应用回调进度。设备已开始升级。
                notifyProgress(uSDKOTAStatus.moduleRestart, 0.01f); //最小值，约等于0。

                //注册搜索监听，等待设备重启上线。
                SearchClient.getInstance().addSearchListener(this);
            }
        }
    }

    /**
     * 升级超时处理。升级了没找到上线设备，则认为升级失败。
     */
    private void onTimeout() {
        uSDKLogger.d("ota stage: timeout!");
        // Runs from the timer. It clears the running flag, reports a timeout, and drops both
        // listeners, since cancelTimeout will no longer see a ticking timer.
        otaRunning.set(false);
        notifyResult(uSDKErrorConst.ERR_USDK_MODULE_OTA_TIMEOUT);
        unregisterListeners();
    }

    /**
     * 增加设备升级后，这里可以获取到设备的版本信息。
     * @param deviceKey 设备key。
     * @param deviceInfo 包含设备的完整信息。
     */
    @Override
    public void onDeviceAdd(String deviceKey, DeviceInfo deviceInfo) {
        // Events arriving after the timer fired or was cancelled are ignored, so a late
        // rediscovery cannot report a second result.
        if (!isTimeoutTimerRunning()) {
            uSDKLogger.d("ota found device stage: Has already timeout!");
            return;
        }
        uSDKLogger.d("ota found device stage: device add deviceId = " + deviceInfo.getDevId());
        uSDKDevice target = device;
        // Only the device being upgraded counts. Other devices appearing on the network are
        // skipped.
        if(null != target && target.getDeviceId().equals(deviceInfo.getDevId())) {
            handleDeviceFound(deviceInfo);
        }
    }

    /**
     * 设备信息更新时检查升级结果。
     * @param deviceKey 设备key。
     * @param deviceInfo 包含设备的完整信息。
     */
    @Override
    public void onDeviceUpdate(String deviceKey, DeviceInfo deviceInfo) {
        if (!isTimeoutTimerRunning()) {
            uSDKLogger.d("ota found device stage: Has already timeout!");
            return;
        }
        uSDKLogger.d("ota found device stage: device update deviceId = " + deviceInfo.getDevId());
        // A device that stays listed but updates its info is checked the same way as a newly added
        // one.
        uSDKDevice target = device;
        if(null != target && target.getDeviceId().equals(deviceInfo.getDevId())) {
            handleDeviceFound(deviceInfo);
        }
    }

    @Override
    public void onDeviceDel(String deviceKey, DeviceInfo deviceInfo, int reason) {}

    /**
     * 校验设备版本并回调升级结果。
     */
    private void handleDeviceFound(DeviceInfo deviceInfo) {
        uSDKLogger.d("ota found device stage: device = %s", deviceInfo);

        synchronized (otaRunning) {
            String crtVersion = deviceInfo.getLocalInfo().getSoftwareVer();
            // Any mismatch, including an unchanged old version, is reported as a search failure
            // rather than waiting for a further update.
            if (crtVersion.equals(targetSoftVer)) {

                //更新进度，报最大进度。
                notifyProgress(uSDKOTAStatus.moduleRestart, 1f);

                //成功回调。
                notifyResult(uSDKErrorConst.RET_USDK_OK);

            } else {
                uSDKLogger.d("ota found device stage: but the device soft version not equals target, crtVersion = %s, targetVersion = %s",
                        crtVersion, targetSoftVer);
                //版本不一致视为升级失败。
                notifyResult(uSDKErrorConst.ERR_USDK_MODULE_OTA_SEARCH_FAIL);
            }
            otaRunning.set(false);
            // Stops the timer and unregisters listeners, so later add or update events for this
            // device find no ticking timer and return early.
            cancelTimeout();
        }
    }

    @Override
    public void onOtaProgress(String devId, int status, float progress, int code, String desc) {
        // LocalDeviceNotifier reports progress for all devices, so events for any other id are
        // dropped. The status and code arguments are not forwarded.
        if (!device.getDeviceId().equals(devId)) {
            return;
        }
        //转发升级包传输进度。
        notifyProgress(uSDKOTAStatus.sendUpgradePackage, progress);
    }

    /**
     * 等待超时标识。
     *
     * @return 是否在等待。
     */
    private boolean isTimeoutTimerRunning() {
        Timer timer = timeoutTimer;
        // False before the first successful transfer, since timeoutTimer is still null then.
        return null != timer && timer.isTicking();
    }

    /**
     * 取消超时处理。
     */
    private void cancelTimeout() {
        // Only acts while the timer is still ticking. After a timeout, onTimeout has already
        // unregistered the listeners.
        if (isTimeoutTimerRunning()) {
            timeoutTimer.cancel();
            unregisterListeners();
        }
    }

    /**
     * 移除监听。
     */
    private void unregisterListeners() {
        LocalDeviceNotifier.getInstance().removeListener(this);
        SearchClient.getInstance().removeSearchListener(this);
    }

    /**
     * 置进度。
     */
    private void notifyProgress(uSDKOTAStatus status, float progress) {
        UIPoster.getInstance().post(() -> dispatchProgress(status, progress));
    }

    /**
     * 发出进度。
     */
    private void dispatchProgress(uSDKOTAStatus status, float progress) {
        // The callback is read twice, so setting it to null between the reads would throw on the
        // second read.
        if (null != callback.get()) {
            callback.get().progressNotify(new uSDKOTAStatusInfo(status, progress));
        }
    }

    /**
     * 置结果。
     */
    private void notifyResult(uSDKErrorConst error) {
        UIPoster.getInstance().post(() -> dispatchResult(error));
    }

    /**
     * 通知结果。
     */
    private void dispatchResult(uSDKErrorConst error) {
        if (null != callback.get()) {
            callback.get().onCallback(error);
        }
    }

}
