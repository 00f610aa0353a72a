/*
 * Runs a two-stage firmware update for one local Bluetooth device. The check stage asks the device
 * for update info, then fetches and verifies the package, and the upgrade stage sends that
 * verified package to the device. Both stages share one BaseTimer countdown, the running flag and
 * the fotaInfo and deviceOtaInfo fields. startOta goes ahead only after queryFotaInfo has stored
 * info that needs an update together with a verified file. Results come back through callbacks,
 * device listeners, search and Bluetooth-state notifiers and timeout(). Many of these drop late
 * results with isTimeout(), and resetState tears down the shared flags and listeners when a stage
 * ends.
 */
package com.galdarix.uhome.usdk.api;

import android.util.Base64;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.BaseTimer;
import com.galdarix.library.common.util.Encrypt;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.library.common.util.TimeUtil;
import com.galdarix.library.common.util.Timer;
import com.galdarix.uhome.ble.hal.scan.BleScanner;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.mesh.MeshNetInfo;
import com.galdarix.uhome.control.cloud.api.FOTAInfo;
import com.galdarix.uhome.control.cloud.api.FOTAStatusInfo;
import com.galdarix.uhome.control.cloud.ota.FotaService;
import com.galdarix.uhome.control.local.api.BleMeshDevice;
import com.galdarix.uhome.control.local.api.LocalBleDevice;
import com.galdarix.uhome.control.local.api.LocalDevice;
import com.galdarix.uhome.control.local.api.OtaListener;
import com.galdarix.uhome.control.local.model.BleOtaDto;
import com.galdarix.uhome.control.local.model.BleOtaInfoDto;
import com.galdarix.uhome.control.local.model.GetBleOtaInfoDto;
import com.galdarix.uhome.control.local.handler.LocalDeviceNotifier;
import com.galdarix.uhome.control.local.gateway.ProxyDeviceManager;
import com.galdarix.uhome.mesh.api.model.MeshNetKey;
import com.galdarix.uhome.mesh.bridge.RtkCoreMeshWrapper;
import com.galdarix.uhome.mesh.bridge.RtkScannerWrapper;
import com.galdarix.uhome.search.api.DefaultSearchListener;
import com.galdarix.uhome.search.api.SearchClient;
import com.galdarix.uhome.usdk.api.interfaces.FotaListener;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.handler.BtStateNotifier;
import com.galdarix.uhome.usdk.base.handler.IBtStateNotifier;
import com.galdarix.uhome.usdk.base.utils.BluetoothUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Timer-driven state machine for one device; a single instance serves both stages, so the stage
 * field decides how shared callbacks such as timeout() and onIdentityConfirmed behave.
 */
final class BleOtaUpgrader extends BaseTimer
        implements OtaListener, DefaultSearchListener, FotaListener, IBtStateNotifier {

    /**
     * Whole-stage limits: 480 seconds (eight minutes) for the upgrade and 60 seconds for the
     * check, each armed when its stage starts.
     */
    private static final int FOTA_TIMEOUT_SECONDS = 480;
    private static final int CHECK_TIMEOUT_SECONDS = 60;
    private static final int STAGE_CHECK = 1;
    private static final int STAGE_UPGRADE = 2;
    private static final int PROGRESS_STARTED = 3;
    private static final int PROGRESS_NONE = 0;
    /**
     * STATUS_ABORTED and STATUS_TIMEOUT are sent as the error code of a report, while
     * STATUS_BLE_STATE_CHANGED is sent as the status value.
     */
    private static final int STATUS_ABORTED = 123;
    private static final int STATUS_TIMEOUT = 121;
    private static final int STATUS_BLE_STATE_CHANGED = 124;
    private static final int STAGE_DELAY_SECONDS = 10;
    /**
     * Set by compareAndSet when either stage starts and cleared only in resetState, so a check and
     * an upgrade never overlap.
     */
    private final AtomicBoolean running = new AtomicBoolean();
    /**
     * -1 while idle; becomes PROGRESS_STARTED when the device reports status 1, which retryUpgrade
     * requires.
     */
    private int progressState = -1;
    /**
     * Lets only the first matching identity advertisement, or the fallback timer, move the check
     * forward.
     */
    private final AtomicBoolean identityValidated = new AtomicBoolean();
    private final Set<FOTAStatusInfo> statusInfos = new HashSet<>();
    private LocalDevice localDevice;
    private int stage;
    private MeshNetKey meshNetKey;
    private MeshNetManager meshNetManager;
    /**
     * Base64 form of the gateway app key; it stays null for an exact LocalBleDevice, which
     * upgrades with an empty key.
     */
    private String encodedAppKey;
    /**
     * True once the node identity call has answered and mesh search has been restarted, so
     * timeout() knows it must stop that search.
     */
    private volatile boolean cfgNodeReady;
    /**
     * Check result; resetState leaves it in place for startOta, and the next queryFotaInfo clears
     * it.
     */
    private volatile BleOtaInfoDto fotaInfo;
    /**
     * Counts getBleOtaInfo requests in the current run: 1 is the first request, and anything above
     * 1 is a request made after the device reconnects mid-transfer. resetState sets it back to 0.
     */
    private int retryCount;
    private ICallback<FOTAInfo> fotaCallback;
    /**
     * Device-side OTA info from the first successful reply; it holds the session and key for later
     * reports and is not cleared by resetState.
     */
    private GetBleOtaInfoDto deviceOtaInfo;
    private ICallback<Void> upgradeCallback;
    private Timer identityTimer;

    /**
     * Mesh keys load before the gateway manager is fetched; loadMeshInfo does not use
     * meshNetManager, so this order has no effect on it.
     */
    BleOtaUpgrader(LocalDevice localDevice) {
        this.localDevice = localDevice;
        loadMeshInfo();
        meshNetManager = uSDKDeviceManager.getSingleInstance().getGatewayManager();
    }

    @Override public void setLocalDevice(LocalDevice localDevice) {
        this.localDevice = localDevice;
        loadMeshInfo();
    }

    /**
     * The exact class test means only a plain LocalBleDevice skips key loading. If the gateway
     * config is not available yet, the keys are filled in later by the success callback. Until
     * then meshNetKey stays null, and checkPreconditions returns ERR_INTERNAL for a mesh device.
     */
    private void loadMeshInfo() {
        if (null == localDevice) {
            uSDKLogger.w("Ble ota: local ble device null!");
            return;
        }

        if (localDevice.getClass() == LocalBleDevice.class) {
            uSDKLogger.w("Ble ota: local ble device no need appKey!");
            return;
        }

        MeshNetInfo gatewayInfo = uSDKDeviceManager.getSingleInstance().getGatewayConfig();
        if (gatewayInfo != null) {
            // NO_WRAP keeps the encoded key on one line with no trailing newline.
            encodedAppKey = Base64.encodeToString(gatewayInfo.getAppKey().getData(), Base64.NO_WRAP);
            meshNetKey = gatewayInfo.getNetKey();
            return;
        }

        uSDKDeviceManager.getSingleInstance().setCloudConnectTimeout(new ICallback<Void>() {
            @Override public void onSuccess(Void result) {
                MeshNetInfo gatewayInfo = uSDKDeviceManager.getSingleInstance().getGatewayConfig();
                encodedAppKey = Base64.encodeToString(gatewayInfo.getAppKey().getData(), Base64.NO_WRAP);
                meshNetKey = gatewayInfo.getNetKey();
            }

            @Override public void onFailure(uSDKError error) {
                uSDKLogger.w("Ble ota: mesh device net info obtain error %s !", error);
            }
        }, 5);
    }

    /**
     * Preconditions and busy checks fail through the callback. Only the caller that wins the
     * running flag starts a check; a call that finds the flag already set, with no timer ticking,
     * returns without calling back.
     */
    @Override public void queryFotaInfo(ICallback<FOTAInfo> callback) {
        ErrorConst errorCode = checkPreconditions();
        if (errorCode != ErrorConst.RET_USDK_OK) {
            callback.onFailure(errorCode.toError());
            return;
        }
        if (isTicking()) {
            uSDKLogger.d("Ble ota: device is checking!");
            callback.onFailure(ErrorConst.ERR_USDK_DEVICE_IS_BUSY.toError());
            return;
        }
        if (running.compareAndSet(false, true)) {
            // Dropping the old result means a failed check leaves startOta reporting
            // ERR_USDK_FOTA_INFO_IS_NULL.
            if (fotaInfo != null) {
                fotaInfo = null;
            }
            stage = STAGE_CHECK;
            fotaCallback = callback;
            clearStatusInfos();
            // The timer is armed before startCheck so that every later isTimeout() test applies to
            // this run.
            startTimer(CHECK_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            startCheck();
        }
    }

    /**
     * A mesh device that is not the current proxy must first prove its identity over the air. The
     * proxy device, and any non-mesh device, asks for info directly. The Bluetooth-state notifier
     * is registered in every case.
     */
    private void startCheck() {
        if (localDevice.getClass() == BleMeshDevice.class) {
            BleMeshDevice meshLocalDevice = (BleMeshDevice) localDevice;
            meshNetManager.setOtaRunning(true);
            if (meshLocalDevice != ProxyDeviceManager.getInstance().getProxyDevice()) {
                meshNetManager.setOtaRunning(true);
                identityValidated.set(false);
                startIdentityCheck(meshLocalDevice);
            } else {
                checkOtaInfo();
            }
        } else {
            checkOtaInfo();
        }
        BtStateNotifier.getInstance().addNotifier(this);
    }

    /**
     * Asks the mesh core to set node identity for the element address under the net key index. A
     * 30-second fallback timer calls onIdentityConfirmed, so the check continues even if no
     * advertisement matches.
     */
    private void startIdentityCheck(BleMeshDevice meshLocalDevice) {
        RtkCoreMeshWrapper.getInstance().setCfgNodeIdentity(meshLocalDevice.getElementAddr(), meshNetKey.getIndex(),
                this::onCfgNodeResult);
        identityTimer = TimeUtil.timer(30, TimeUnit.SECONDS, this::onIdentityConfirmed);
    }

    /**
     * Runs whatever the result: it restarts mesh search so identity advertisements can be seen,
     * listens for them, and marks cfgNodeReady.
     */
    private void onCfgNodeResult(uSDKError result) {
        uSDKLogger.d("Ble ota: set cfg node identify result: %s", result);
        startMeshSearch();
        registerIdentityListener();
        cfgNodeReady = true;
    }

    private void registerIdentityListener() {
        RtkScannerWrapper.getInstance().registerIdentityCallback(this::onIdentityAdvert);
    }

    /**
     * The first advertisement that validates for this element address cancels the fallback timer
     * and confirms at once. Any later one is ignored because of identityValidated.
     */
    private void onIdentityAdvert(String scanId, byte[] data, byte[] randomValue) {
        if (identityValidated.get()) {
            uSDKLogger.w("Ble ota: identify already validated!");
            return;
        }
        if (validateNodeIdentity((BleMeshDevice) localDevice, data, randomValue)) {
            if (null != identityTimer && identityTimer.isTicking()) {
                identityTimer.cancel();
            }
            onIdentityConfirmed();
        }
    }

    private boolean validateNodeIdentity(BleMeshDevice localDevice, byte[] data, byte[] randomValue) {
        boolean ret = RtkCoreMeshWrapper.getInstance()
                .isNodeIdentifyAdvAddress(localDevice.getElementAddr(), data, randomValue);
        uSDKLogger.d("Ota stage: validate node identity result %s", ret);
        return ret;
    }

    /**
     * The 30 passed to fetchFotaInfo is separate from the 60-second stage timer. A failure reason
     * of -40004 repeats the query with no count limit, and once the stage timer expires any result
     * is dropped, which also ends the repeats.
     */
    private void checkOtaInfo() {
        localDevice.fetchFotaInfo(30, new ICallback<FOTAInfo>() {
            @Override public void onSuccess(final FOTAInfo t) {
                if (isTimeout()) {
                    uSDKLogger.w("Ble ota: check ota info success but already timeout!");
                    return;
                }
                fotaInfo = new BleOtaInfoDto(t);
                // When no update is needed, the info is returned and the stage ends at once.
                // fotaInfo is kept but marks no update, so startOta would answer
                // ERR_USDK_DONT_NEED_FOTA.
                if (t.isNeedFOTA()) {
                    downloadOtaFile(t.getUpgradePackageURL());
                } else {
                    fotaCallback.onSuccess(t);
                    resetState();
                }
            }

            @Override public void onFailure(final uSDKError uSDKError) {
                if (isTimeout()) {
                    uSDKLogger.w("Ble ota: check ota info failure but already timeout!");
                    return;
                }

                /* query again when the failure reason is -40004 */
                if (uSDKError.getFailureReason().equals(String.valueOf(-40004))) {
                    checkOtaInfo();
                } else {
                    fotaCallback.onFailure(uSDKError);
                    resetState();
                }
            }
        });
    }

    /**
     * Both the cached and the downloaded file must produce a signature equal to the digest in
     * fotaInfo. Only a matching file is stored in fotaInfo, so startOta can test getOtaFile() for
     * null.
     */
    private void downloadOtaFile(String url) {
        File cachedFile = FotaService.getOtaFile(url);
        // A cached package is reused only when its signature equals the digest. Otherwise it is
        // downloaded again.
        if (cachedFile != null && StringUtil.equals(computeFileSign(cachedFile), fotaInfo.getDigest())) {
            uSDKLogger.d("Ble ota: find ota file: %s from cache dir!", cachedFile.getName());
            fotaInfo.setOtaFile(cachedFile);
            fotaCallback.onSuccess(fotaInfo.getFotaInfo());
            resetState();
            return;
        }
        FotaService.download(url, new ICallback<File>() {
            @Override public void onSuccess(File file) {
                if (isTimeout()) {
                    uSDKLogger.w("Ble ota: download ota file success but already timeout!");
                    return;
                }
                // On a mismatch the stage still resets, and fotaInfo keeps no file, so a later
                // startOta fails with ERR_USDK_FOTA_INFO_IS_NULL.
                if (StringUtil.equals(computeFileSign(file), fotaInfo.getDigest())) {
                    fotaInfo.setOtaFile(file);
                    fotaCallback.onSuccess(fotaInfo.getFotaInfo());
                } else {
                    fotaCallback.onFailure(ErrorConst.ERR_USDK_DEVICE_OTA_PKG_VALIDATE_FAIL.toError());
                }
                resetState();
            }

            @Override public void onFailure(uSDKError error) {
                if (isTimeout()) {
                    uSDKLogger.w("Ble ota: download ota file failure but already timeout!");
                    return;
                }
                fotaCallback.onFailure(error);
                resetState();
            }
        });
    }

    /**
     * Signs the file with the key, key algorithm, size and digest algorithm taken from fotaInfo,
     * so fotaInfo must already hold the check result.
     */
    private String computeFileSign(File file) {
        return Encrypt.sign(file, fotaInfo.getKey(), fotaInfo.getKeyAlg(),
                fotaInfo.getSize(), fotaInfo.getDigestAlg());
    }

    /**
     * This starts the upgrade stage. It needs a prior check whose
     * result said an update is needed, and no stage in progress. The compareAndSet still guards
     * against a race with another caller between the get and the set.
     */
    @Override public void startOta(ICallback<Void> callback) {
        ErrorConst errorCode = checkPreconditions();
        if (errorCode != ErrorConst.RET_USDK_OK) {
            callFailure(callback, errorCode);
            return;
        }
        if (null == fotaInfo) {
            callFailure(callback, ErrorConst.ERR_USDK_FOTA_INFO_IS_NULL);
            return;
        }
        if (!fotaInfo.isNeedFota()) {
            callFailure(callback, ErrorConst.ERR_USDK_DONT_NEED_FOTA);
            return;
        }
        // This covers a check that said an update was needed but whose package failed validation
        // or did not download.
        if (null == fotaInfo.getOtaFile()) {
            callFailure(callback, ErrorConst.ERR_USDK_FOTA_INFO_IS_NULL);
            return;
        }
        if (running.get()) {
            callFailure(callback, ErrorConst.ERR_USDK_MODULE_IS_OTAING);
            return;
        }
        if (running.compareAndSet(false, true)) {
            stage = STAGE_UPGRADE;
            upgradeCallback = callback;
            // The eight-minute timer covers disconnect, info request, start and the whole
            // transfer, including every reconnect retry.
            startTimer(FOTA_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            clearStatusInfos();
            // enterBleOta runs first so mesh search is stopped and the scanner is marked
            // configuring before the device is touched. resetState reverses this through
            // restoreOtaState because stage is STAGE_UPGRADE.
            enterBleOta();
            startUpgrade();
        }
    }

    /**
     * There are four paths. A connected or ready mesh device closes the mesh link and then uses
     * the app key. A connected or ready plain device disconnects first and then uses no key. A
     * device in any other state skips straight to the matching key request.
     */
    private void startUpgrade() {
        DeviceStatus status = localDevice.getStatus();
        if (status == DeviceStatus.STATUS_CONNECTED || status == DeviceStatus.STATUS_READY) {
            if (localDevice.getClass() == BleMeshDevice.class) {
                closeMeshAndUpgrade();
            } else {
                disconnectBleDevice();
            }
        } else {
            if (localDevice.getClass() == BleMeshDevice.class) {
                upgradeByAppKey();
            } else {
                upgradeWithoutKey();
            }
        }
        BtStateNotifier.getInstance().addNotifier(this);
    }

    /**
     * The OTA-running flag is set before the mesh connection closes, which marks the gateway
     * manager busy while the link drops.
     */
    private void closeMeshAndUpgrade() {
        meshNetManager.setOtaRunning(true);
        RtkCoreMeshWrapper.getInstance().closeConnect();
        upgradeByAppKey();
    }

    private void upgradeByAppKey() {
        requestDeviceOtaInfo(encodedAppKey);
    }

    private void disconnectBleDevice() {
        localDevice.disconnectDevice(this::onBleDisconnectResult);
    }

    private void onBleDisconnectResult(ErrorConst errorCode) {
        if (isTimeout()) {
            uSDKLogger.w("Ble ota: disconnect ble device already timeout!");
            return;
        }
        if (errorCode == ErrorConst.RET_USDK_OK) {
            upgradeWithoutKey();
        } else if (errorCode == ErrorConst.ERR_USDK_TIMEOUT) {
            // Disconnect timeouts retry with no count limit, bounded only by the stage timer.
            disconnectBleDevice();
        } else {
            failWithCode(errorCode);
            uSDKLogger.w("Ble ota: disconnect ble device error: %s", errorCode);
        }
    }

    private void upgradeWithoutKey() {
        requestDeviceOtaInfo("");
    }

    /**
     * Each call raises retryCount. The first call comes from startUpgrade; later calls come from
     * retryUpgrade for mesh devices or onDeviceAdd for plain ones, so their replies count as
     * resumes.
     */
    private void requestDeviceOtaInfo(final String encodedAppKey) {
        retryCount++;
        localDevice.getBleOtaInfo(encodedAppKey, new ICallback<GetBleOtaInfoDto>() {
            @Override public void onSuccess(GetBleOtaInfoDto info) {
                uSDKLogger.d("Ota stage: Get ota info: %s", info);
                if (isTimeout()) {
                    uSDKLogger.w("Ota stage: get ota info success but already timeout!");
                    return;
                }
                // A reply with OTA inactive ends the upgrade with ERR_USDK_DEVICE_NOT_IN_OTA_MODE.
                if (info.isOtaActive() == 0) {
                    failWithCode(ErrorConst.ERR_USDK_DEVICE_NOT_IN_OTA_MODE);
                    return;
                }
                // The caller's success is sent once, on the first reply with OTA active. It marks
                // that the upgrade began, not that it finished.
                if (retryCount <= 1) {
                    notifySuccess();
                }
                /* report and finish when the device already runs the new version
                 * after a resumed ota or a repeated query
                 */
                boolean resume = info.isOtaResume() == 1 || retryCount > 1;
                // Example: fotaInfo's new version is 2.0 and a reply after reconnecting reports
                // software 2.0, so status 0 is reported with an OK code and the run ends. A reply
                // that reports a version ordered after the checked current version instead fails
                // with ERR_USDK_DONT_NEED_FOTA.
                if (resume && fotaInfo.getNewVersion().equals(info.getSwVersion())) {
                    reportStatus(localDevice.getDevId(), info.getSession(), 0);
                    resetState();
                    releaseAndLog();
                } else if (fotaInfo.getCurrentVersion().compareTo(info.getSwVersion()) < 0) {
                    failWithCode(ErrorConst.ERR_USDK_DONT_NEED_FOTA);
                } else {
                    // The reply and the key used are stored together so requestOtaStart can build
                    // the request from them.
                    deviceOtaInfo = info;
                    deviceOtaInfo.setAppKey(encodedAppKey);
                    requestOtaStart();
                }
            }

            @Override public void onFailure(final uSDKError error) {
                uSDKLogger.d("Ota stage: get ota info error %s", error);
                if (isTimeout()) {
                    uSDKLogger.w("Ota stage: get ota info fail but already timeout!");
                    return;
                }
                // A failure after reconnecting reports STATUS_ABORTED using the session saved from
                // the first reply. On the first request, error code -1 becomes
                // ERR_USDK_DEVICE_OTA_INTERRUPTED and any other error is passed through.
                if (retryCount > 1) {
                    reportStatusWithError(deviceOtaInfo.getDevId(), deviceOtaInfo.getSession(),
                            0, STATUS_ABORTED);
                    resetState();
                    releaseAndLog();
                } else {
                    uSDKError errorRet = error.getCode() == -1
                            ? ErrorConst.ERR_USDK_DEVICE_OTA_INTERRUPTED.toError()
                            : error;
                    finishWithError(errorRet);
                }
            }
        });
    }

    /**
     * The device's session is reused only when the device says it is resuming; otherwise the
     * session is 0, which starts a fresh transfer.
     */
    private void requestOtaStart() {
        BleOtaDto otaDto = new BleOtaDto();
        if (deviceOtaInfo.isOtaResume() == 1) {
            otaDto.setSession(deviceOtaInfo.getSession());
        } else {
            otaDto.setSession(0);
        }
        otaDto.setSecurityKey(deviceOtaInfo.getAppKey());
        otaDto.setTargetFile(fotaInfo.getOtaFile().getAbsolutePath());
        otaDto.setKey(fotaInfo.getKey());
        otaDto.setKeyAlg(fotaInfo.getKeyAlg());
        // The key length is the character count of the key.
        otaDto.setKeyLen(fotaInfo.getKey().length());
        otaDto.setOtaResume(deviceOtaInfo.isOtaResume());
        // The element address is set for any BleMeshDevice, including subclasses, unlike the
        // exact-class tests elsewhere.
        if (localDevice instanceof BleMeshDevice) {
            otaDto.setElementAddr(((BleMeshDevice) localDevice).getElementAddr());
        }
        localDevice.startBleOta(otaDto, this::onStartOtaResponse);
    }

    /**
     * Only the first run's start response matters. OK subscribes to device notifications, which
     * deliver onOtaProgress and onOtaStatus. A timeout resends the start request with no count
     * limit, bounded by the stage timer, and any other error ends the upgrade.
     */
    private void onStartOtaResponse(uSDKError error) {
        if (isTimeout()) {
            uSDKLogger.w("Ota stage: start ota resp already timeout!");
            return;
        }
        if (retryCount > 1) {
            uSDKLogger.d("Ota stage: start ota resp fragment no care!");
            return;
        }
        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            LocalDeviceNotifier.getInstance().addListener(this);
        } else if (error.sameAs(ErrorConst.ERR_USDK_TIMEOUT)) {
            requestOtaStart();
            uSDKLogger.w("Ota stage: start ota resp error %s", error);
        } else {
            finishWithError(error);
        }
    }

    private void reportStatus(String deviceId, int session, int status) {
        reportStatusWithError(deviceId, session, status, ErrorConst.RET_USDK_OK.getErrorId());
    }

    /**
     * The code goes both into the device state report and into the FOTAStatusInfo given to the
     * device's listeners.
     */
    private void reportStatusWithError(String deviceId, int session, int status, int code) {
        uSDKError error = new uSDKError();
        error.setCode(code);
        dispatchDeviceStatus(deviceId, session, status, code);
        localDevice.notifyFotaStatus(new FOTAStatusInfo(status, error));
    }

    /**
     * Sends the state report only when the id matches the local device, with the session passed as
     * a string.
     */
    private void dispatchDeviceStatus(String deviceId, int session, int status, int code) {
        if (localDevice.getDevId().equals(deviceId)) {
            localDevice.reportOtaState(String.valueOf(session), status, code);
        } else {
            uSDKLogger.w("Ota stage: device id are not the same, deviceId = %s", deviceId);
        }
    }

    /**
     * If the device uses a new session number, it is adopted so that later reports and resumes use
     * it.
     */
    @Override public void onOtaProgress(String devId, int session, float progress, int status, String desc) {
        if (isTimeout()) {
            uSDKLogger.w("Ota stage: notify status: %d but already timeout!", status);
            return;
        }
        if (deviceOtaInfo.getSession() != session) {
            uSDKLogger.w("Ota stage: Obtain ota info session are not same! origin: %d, current: %d",
                    deviceOtaInfo.getSession(), session);
            deviceOtaInfo.setSession(session);
        }
        // status 1 means the transfer started and arms the retry watch, and 0 is a progress
        // update. Any other value aborts the run with STATUS_ABORTED.
        if (status == 1) {
            startRetryWatch();
            progressState = PROGRESS_STARTED;
        } else if (status == 0) {
            uSDKLogger.d("Ota stage: sending progress %.2f", progress);
        } else {
            // The dispatch only happens if the device id equals the local device id.
            reportStatusWithError(devId, session, 0, STATUS_ABORTED);
            resetState();
            releaseAndLog();
        }
    }

    /**
     * Forwards every device status as given, with no timeout test in this method.
     */
    @Override public void onOtaStatus(String devId, int status, int errCode, int session) {
        reportStatusWithError(devId, session, status, errCode);
    }

    /**
     * Each status 1 arms a new watch. A mesh device gets a 10-second timer that calls
     * retryUpgrade. A plain device waits for the search client to report it again through
     * onDeviceAdd.
     */
    private void startRetryWatch() {
        if (localDevice.getClass() == BleMeshDevice.class) {
            TimeUtil.timer(STAGE_DELAY_SECONDS, TimeUnit.SECONDS, this::retryUpgrade);
        } else {
            SearchClient.getInstance().addSearchListener(this);
        }
    }

    /**
     * Reached from a matching advertisement or the 30-second fallback, and it acts only during the
     * check stage. A fallback that fires after the stage has ended only logs.
     */
    private void onIdentityConfirmed() {
        if (stage == STAGE_CHECK) {
            identityValidated.set(true);
            stopMeshSearch();
            checkOtaInfo();
        } else {
            uSDKLogger.w("Ota stage: current otaStage: %d are not defined", stage);
        }
    }

    /**
     * Acts only while upgrading with the transfer started. It asks again with the app key, which
     * pushes retryCount above 1.
     */
    private void retryUpgrade() {
        if (stage == STAGE_UPGRADE && progressState == PROGRESS_STARTED) {
            upgradeByAppKey();
        }
    }

    /**
     * Matches type "ble" in any letter case with the same device id, then asks for info again
     * without a key.
     */
    @Override public void onDeviceAdd(String deviceType, DeviceInfo deviceInfo) {
        if (isTimeout()) {
            uSDKLogger.w("Ota stage: find ble device: %s add but already timeout!", deviceInfo.getDevId());
            return;
        }
        if ("ble".equalsIgnoreCase(deviceType)
                && deviceInfo.getDevId().equals(localDevice.getDevId())) {
            upgradeWithoutKey();
        }
    }

    /**
     * State 1 ends the current stage and reports STATUS_BLE_STATE_CHANGED, using session 0 when no
     * device info has been received yet.
     */
    @Override public void notifyBtStateChanged(int state) {
        uSDKLogger.d("Ota stage: ble state = %d changed!", state);
        if (state == 1) {
            reportStatus(localDevice.getDevId(), deviceOtaInfo == null ? 0 : deviceOtaInfo.getSession(),
                    STATUS_BLE_STATE_CHANGED);
            resetState();
            releaseAndLog();
        }
    }

    /**
     * Used only in the upgrade stage, so upgradeCallback must already be set.
     */
    private void finishWithError(uSDKError error) {
        upgradeCallback.onFailure(error);
        resetState();
        releaseAndLog();
    }

    private void failWithCode(ErrorConst code) {
        finishWithError(code.toError());
    }

    private void callFailure(ICallback<Void> callback, ErrorConst errorCode) {
        if (null != callback) {
            callback.onFailure(errorCode.toError());
        }
    }

    private void notifySuccess() {
        if (null != upgradeCallback) {
            upgradeCallback.onSuccess(null);
        }
    }

    private static void logEndResult(uSDKError error) {
        uSDKLogger.d("Ota stage: end ota result: %s", error);
    }

    /**
     * The result of endBleOta is only logged.
     */
    private void releaseAndLog() {
        localDevice.endBleOta(BleOtaUpgrader::logEndResult);
    }

    /**
     * stage is tested before it becomes -1 so that restoreOtaState runs after an upgrade. fotaInfo
     * and deviceOtaInfo are left untouched, and cancel() stops the stage timer.
     */
    private void resetState() {
        retryCount = 0;
        running.set(false);
        cancel();
        identityValidated.set(false);
        meshNetManager.setOtaRunning(false);
        if (stage == STAGE_UPGRADE) {
            restoreOtaState();
        }
        LocalDeviceNotifier.getInstance().removeListener(this);
        SearchClient.getInstance().removeSearchListener(this);
        BtStateNotifier.getInstance().removeNotifier(this);
        RtkScannerWrapper.getInstance().removeIdentityCallback();
        stage = -1;
        progressState = -1;
        cfgNodeReady = false;
    }

    private void restoreOtaState() {
        startMeshSearch();
        BleScanner.getInstance().setConfiguring(false);
    }

    private void enterBleOta() {
        stopMeshSearch();
        BleScanner.getInstance().setConfiguring(true);
    }

    private void startMeshSearch() {
        meshNetManager.startBleMeshSearch();
    }

    private void stopMeshSearch() {
        meshNetManager.stopBleMeshSearch();
    }

    /**
     * stage is read before resetState sets it to -1. A timed-out check fails fotaCallback, while a
     * timed-out upgrade reports STATUS_TIMEOUT as the code and then releases the device. Listeners
     * are removed in both cases.
     */
    @Override public void timeout() {
        uSDKLogger.d("Ble ota: timeout!");
        int currentStage = stage;
        if (currentStage == STAGE_CHECK) {
            if (cfgNodeReady) {
                stopMeshSearch();
            }
            fotaCallback.onFailure(ErrorConst.ERR_USDK_DEVICE_SEND_OTA_FILE_TIMEOUT.toError());
        } else if (currentStage == STAGE_UPGRADE) {
            reportStatusWithError(localDevice.getDevId(), deviceOtaInfo == null ? 0 : deviceOtaInfo.getSession(),
                    0, STATUS_TIMEOUT);
            releaseAndLog();
        }
        resetState();
    }

    /**
     * Checks run in order: SDK started, Bluetooth on, device present, and a net key for an exact
     * BleMeshDevice. The first failure is returned.
     */
    private ErrorConst checkPreconditions() {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            return ErrorConst.ERR_USDK_UNSTARTED;
        }
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.w("bluetooth not Enabled or not support ble");
            return ErrorConst.ERR_USDK_BLE_NOT_OPEN;
        }
        if (null == localDevice) {
            return ErrorConst.ERR_USDK_DEVICE_NOT_LOCAL;
        }
        if (localDevice.getClass() == BleMeshDevice.class && meshNetKey == null) {
            return ErrorConst.ERR_INTERNAL;
        }
        return ErrorConst.RET_USDK_OK;
    }

    /**
     * Returns false for an info already added since the last clearStatusInfos(), as decided by
     * FOTAStatusInfo equality, so repeats can be filtered.
     */
    @Override public boolean checkFotaStatus(FOTAStatusInfo info) {
        return statusInfos.add(info);
    }

    /**
     * Called at the start of each stage, so duplicate filtering applies within one run only.
     */
    @Override public void clearStatusInfos() {
        statusInfos.clear();
    }
}
