/*
 * Runs a two-stage firmware upgrade for a Bluetooth LE door-lock device. In the query stage,
 * queryFotaInfo reads version info from the device over BLE and reports it to the cloud. It then
 * fetches the firmware description and either reuses a cached package or downloads one, accepting
 * it only if its signature matches the digest, and answers the check callback. In the upgrade
 * stage, startOta needs the fotaInfo from a completed query: it asks the device for OTA info,
 * opens or reuses a session, registers the upgrade with the cloud and hands the file to the
 * device. Progress, status, search and Bluetooth events then arrive through the listener
 * interfaces. A BaseTimer timeout and the otaRunning flag bound each run, and the terminal helpers
 * all end in reset, which clears the shared state and unregisters the listeners.
 */
package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.BaseTimer;
import com.galdarix.library.common.util.Encrypt;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.library.common.util.TimeUtil;
import com.galdarix.library.sumhttp.callback.IResponseCallback;
import com.galdarix.library.sumhttp.response.CommonResponse;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.cloud.api.DeviceVersionInfo2;
import com.galdarix.uhome.control.cloud.api.FOTAInfo;
import com.galdarix.uhome.control.cloud.api.FOTAStatusInfo;
import com.galdarix.uhome.control.cloud.ota.FotaService;
import com.galdarix.uhome.control.local.handler.LocalDeviceNotifier;
import com.galdarix.uhome.control.local.api.LocalDevice;
import com.galdarix.uhome.control.local.api.OtaListener;
import com.galdarix.uhome.control.local.model.BleOtaDto;
import com.galdarix.uhome.control.local.model.BleOtaInfoDto;
import com.galdarix.uhome.control.local.model.GetBleOtaInfoDto;
import com.galdarix.uhome.search.api.DefaultSearchListener;
import com.galdarix.uhome.search.api.SearchClient;
import com.galdarix.uhome.usdk.api.interfaces.FotaListener;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.SimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.handler.BtStateNotifier;
import com.galdarix.uhome.usdk.base.handler.IBtStateNotifier;
import com.galdarix.uhome.usdk.base.utils.BluetoothUtils;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 蓝牙设备OTA升级处理类
 */
final class BleOtaUpdater extends BaseTimer implements OtaListener, DefaultSearchListener, FotaListener,
        IBtStateNotifier {

    /**
     * The fallback upgrade timeout, in seconds, at the start of an upgrade.
     */
    private static final int DEFAULT_TIMEOUT = 500;
    /**
     * Query-stage timeout, passed to startTimer together with TimeUnit.SECONDS, so a query gets 60
     * seconds.
     */
    private static final int TIMEOUT_UNIT_SECONDS = 60;

    /**
     * timeout() and StageCallback switch on these stage values; reset sets the stage to -1, which
     * matches neither, so a late timeout does nothing.
     */
    private static final int STAGE_QUERY_INFO = 1;
    private static final int STAGE_UPGRADE = 2;

    /**
     * Passed as the status argument when an upgrade times out.
     */
    private static final int STATUS_IDLE = 0;

    /**
     * Error codes passed to finishWithStatus for a failed transfer, a timeout and a Bluetooth
     * state change; they reach the device through reportOtaState and listeners through
     * FOTAStatusInfo.
     */
    private static final int STATUS_FAILED = 123;
    private static final int STATUS_TIMEOUT = 121;
    private static final int STATUS_BLE_STATE_CHANGED = 124;

    /**
     * Together with -1, a getBleOtaInfo error code that makes StageCallback retry after 3 seconds
     * instead of failing.
     */
    private static final int RETRY_ERROR_CODE = -23102;

    /**
     * Allows one query or upgrade at a time; it is taken by compareAndSet in queryFotaInfo and
     * startOta and cleared only in reset.
     */
    private final AtomicBoolean otaRunning = new AtomicBoolean();
    private ICallback<Void> upgradeCallback;
    private ICallback<FOTAInfo> checkCallback;
    /**
     * Written by FotaInfoCallback when a query succeeds and cleared when a new query starts;
     * startOta reads it, and it carries the validated file into the upgrade.
     */
    private volatile BleOtaInfoDto fotaInfo;
    /**
     * Tells timeout() and handleQueryResult which flow the current event belongs to.
     */
    private int stage;
    /**
     * Count of OTA-info requests in the current upgrade: 1 is the first attempt, and more than 1
     * means a re-send after the device reappeared in a search. It selects the request argument,
     * the session source and the error handling, and reset returns it to 0.
     */
    private int sendCount;
    /**
     * Device OTA info from the upgrade stage; it holds the session used for status reports and for
     * re-sends.
     */
    private GetBleOtaInfoDto otaInfo;

    /**
     * Set once the device answers the first start request; reset then reconnects the device
     * through restoreDeviceState.
     */
    private boolean otaStarted;
    /**
     * Last status from onOtaStatus, or -1 when there is none; onOtaInfo takes 0 as a finished
     * transfer and confirms it with the cloud.
     */
    private int lastResult = -1;

    /**
     * Statuses already seen by checkFotaStatus; it is emptied at the start of each run and on
     * fail.
     */
    private final Set<FOTAStatusInfo> statusInfos = new HashSet<>();
    /**
     * Lets only the first matching search result trigger a re-send until the search is started
     * again.
     */
    private final AtomicBoolean deviceFound = new AtomicBoolean();

    /**
     * Volatile because setLocalDevice may swap it while callbacks run on other threads.
     */
    private volatile LocalDevice localDevice;

    BleOtaUpdater(LocalDevice localDevice) {
        this.localDevice = localDevice;
    }

    @Override
    public void setLocalDevice(LocalDevice localDevice) {
        this.localDevice = localDevice;
    }

    @Override
    public void queryFotaInfo(ICallback<FOTAInfo> callback) {

        // Checks run in order: SDK started, Bluetooth on, device present, then door-lock channel,
        // connected or ready, and not busy.
        ErrorConst ec = checkPreconditions();
        if (ec != ErrorConst.RET_USDK_OK) {
            callback.onFailure(ec.toError());
            return;
        }

        if (!DeviceChannel.isBleDoorLock(this.localDevice.getChannel())) {
            callback.onFailure(ErrorConst.ERR_USDK_BLE_OPERATION_NOT_SUPPORT.toError());
            return;
        }

        if (localDevice.getStatus() != DeviceStatus.STATUS_CONNECTED
                && localDevice.getStatus() != DeviceStatus.STATUS_READY) {
            callback.onFailure(ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError());
            return;
        }

        // 如果设备忙,则返回错误信息
        if (isTicking()) {
            uSDKLogger.d("Ble ota: device is checking!");
            callback.onFailure(ErrorConst.ERR_USDK_DEVICE_IS_BUSY.toError());
            return;
        }

        // If another query or upgrade already holds the flag, the method returns here without
        // calling the callback.
        if (!otaRunning.compareAndSet(false, true)) {
            return;
        }

        // Emptying the set lets checkFotaStatus report statuses from an earlier run as new again.
        clearPendingStatuses();

        // Dropping the old info keeps startOta from using data from a previous query while this
        // one runs.
        if (fotaInfo != null) {
            fotaInfo = null;
        }

        stage = STAGE_QUERY_INFO;
        checkCallback = callback;

        // On expiry, timeout() sees STAGE_QUERY_INFO and fails the check callback with
        // ERR_USDK_DEVICE_SEND_OTA_FILE_TIMEOUT.
        startTimer(TIMEOUT_UNIT_SECONDS, TimeUnit.SECONDS);

        startBleSession();

    }

    /**
     * Registers for Bluetooth state changes before querying, so a change to state 1 ends the run.
     */
    private void startBleSession() {
        BtStateNotifier.getInstance().addNotifier(this);
        localDevice.setOtaInProgress(true);
        queryOtaInfo();
    }

    /**
     * StageCallback holds the updater weakly. In the query stage a success goes to queryCloudFota,
     * and a failure with code -1 or RETRY_ERROR_CODE is retried after 3 seconds.
     */
    private void queryOtaInfo() {
        StageCallback stageCallback = new StageCallback(this);
        stageCallback.setStage(STAGE_QUERY_INFO);
        localDevice.getBleOtaInfo(stageCallback);
    }

    /**
     * Copies the device's version fields into DeviceVersionInfo2 and reports them through
     * upgradeDevice. The same dto is passed on to handleQueryResult, so a retry re-sends identical
     * data.
     */
    private void queryCloudFota(GetBleOtaInfoDto infoDto) {
        DeviceVersionInfo2 info2 = new DeviceVersionInfo2();
        info2.setSoftVer(infoDto.getSwVersion());
        info2.setSoftType(infoDto.getSwType());
        info2.setHardVer(infoDto.getHwVersion());
        info2.setHardType(infoDto.getHwType());
        info2.setDevVers(infoDto.getDevVers());
        info2.setType(infoDto.getModuleType());
        info2.setMac(infoDto.getMac());

        localDevice.upgradeDevice(info2, error -> onQueryResponse(infoDto, error));
    }

    private void onQueryResponse(GetBleOtaInfoDto infoDto, uSDKError error) {
        handleQueryResult(error, infoDto);
    }

    /**
     * A result that arrives after the timer expired is dropped. ERR_USDK_TIMEOUT re-sends after 1
     * second, bounded only by the run timer. Success in the query stage fetches the cloud firmware
     * info. Success in the upgrade stage, reached from onOtaInfo after a status of 0, ends the run
     * with the OK code. Other errors fail only the query stage; in the upgrade stage they are not
     * acted on here.
     */
    private void handleQueryResult(uSDKError error, GetBleOtaInfoDto infoDto) {
        if (isTimeout()) {
            uSDKLogger.w("Ble ota: update version return but already timeout!");
            return;
        }
        if (error.sameAs(ErrorConst.ERR_USDK_TIMEOUT)) {
            uSDKAsyncTask.execute(() -> onDeviceInfoReceived(infoDto), 1, TimeUnit.SECONDS);
        } else if (uSDKError.RET_USDK_OK.sameAs(error)) {
            if (stage == STAGE_QUERY_INFO) {
                fetchFotaInfo(new FotaInfoCallback(this));
            } else {
                finishWithStatus(0, uSDKError.RET_USDK_OK.getCode());
            }
        } else if (stage == STAGE_QUERY_INFO) {
            failWith(error);
        }
    }

    private void onDeviceInfoReceived(GetBleOtaInfoDto infoDto) {
        queryCloudFota(infoDto);
    }

    /**
     * FotaInfoCallback receives the result and repeats this call when the failure reason is
     * -40004.
     */
    private void fetchFotaInfo(ICallback<FOTAInfo> callback) {
        localDevice.fetchFotaInfo(30, callback);
    }

    /**
     * Assumes FotaInfoCallback has already set fotaInfo. A cached file is reused only when its
     * computed signature equals the digest; otherwise it is downloaded again.
     */
    private void prepareOtaFile(String path) {
        File file = FotaService.getOtaFile(path);

        // fotaInfo was set by FotaInfoCallback just before this call. A cached file is reused only
        // if its signature equals getDigest(); otherwise it is downloaded again.
        if (file != null && StringUtil.equals(computeFileSign(file), fotaInfo.getDigest())) {
            uSDKLogger.d("Ble ota: find ota file: %s from cache dir!", file.getName());
            fotaInfo.setOtaFile(file);
            succeedWith(fotaInfo.getFotaInfo());
        } else {
            // FirmwareDownloadCallback checks the signature of the downloaded file the same way
            // before accepting it.
            downloadFirmware(path, new FirmwareDownloadCallback(path, this));
        }
    }

    private void downloadFirmware(String path, ICallback<File> callback) {
        FotaService.download(path, callback);
    }

    /**
     * Signs the file using the key, key algorithm, size and digest algorithm from fotaInfo;
     * callers compare the result with getDigest().
     */
    private String computeFileSign(File file) {
        return Encrypt.sign(file, fotaInfo.getKey(), fotaInfo.getKeyAlg(),
                fotaInfo.getSize(), fotaInfo.getDigestAlg());
    }

    /**
     * 开始蓝牙OTA升级
     *
     * @param cb 升级结果回调
     */
    @Override
    public void startOta(ICallback<Void> cb) {
        // The upgrade needs a started SDK, Bluetooth, the device, and a completed query whose info
        // says an upgrade is needed.
        ErrorConst ec = checkPreconditions();
        if (ec != ErrorConst.RET_USDK_OK) {
            callFailure(cb, ec);
            return;
        }

        if (fotaInfo == null) {
            callFailure(cb, ErrorConst.ERR_USDK_FOTA_INFO_IS_NULL);
            return;
        }

        if (!fotaInfo.isNeedFota()) {
            callFailure(cb, ErrorConst.ERR_USDK_DONT_NEED_FOTA);
            return;
        }

        // The get gives a clear busy error. The compareAndSet below still settles a race between
        // two callers, and the losing caller returns without a callback.
        if (otaRunning.get()) {
            callFailure(cb, ErrorConst.ERR_USDK_MODULE_IS_OTAING);
            return;
        }

        if (!otaRunning.compareAndSet(false, true)) {
            return;
        }

        clearPendingStatuses();

        stage = STAGE_UPGRADE;
        upgradeCallback = cb;

        // The interval is in minutes and is converted to seconds; for example, 10 gives 600
        // seconds, and 0 or a negative value falls back to 500.
        int interval = fotaInfo.getTimeoutInterval();
        int seconds = interval > 0 ? interval * 60 : DEFAULT_TIMEOUT;

        uSDKLogger.d("Ble ota: OTA start timeout = %d s", seconds);

        // When this timer fires in the upgrade stage, timeout() reports STATUS_IDLE with
        // STATUS_TIMEOUT and ends the OTA.
        startTimer(seconds);
        startOtaSession();
    }

    /**
     * Marks the device as busy with OTA before sending the request, then registers for Bluetooth
     * state changes.
     */
    private void startOtaSession() {
        localDevice.setOtaInProgress(true);
        requestOtaStart();
        BtStateNotifier.getInstance().addNotifier(this);
    }

    /**
     * The first request passes 0 to getBleOtaInfo and any later one passes 1. Stopping the search
     * keeps further search results from triggering more requests until startDeviceSearch runs
     * again.
     */
    private void requestOtaStart() {
        ++sendCount;
        StageCallback callback = new StageCallback(this);
        callback.setStage(STAGE_UPGRADE);
        localDevice.getBleOtaInfo(sendCount <= 1 ? 0 : 1, callback);
        // 停止设备查找
        stopDeviceSearch();
    }

    private void onOtaInfo(GetBleOtaInfoDto infoDto) {
        uSDKLogger.d("Ble ota: Get ota info: %s", infoDto);

        // 如果没有进入升级模式
        if (infoDto.isOtaActive() == 0) {
            // A device that reports its OTA mode as inactive ends the upgrade with
            // ERR_USDK_DEVICE_NOT_IN_OTA_MODE.
            failWithCode(ErrorConst.ERR_USDK_DEVICE_NOT_IN_OTA_MODE);
            return;
        }
        // A last status of 0 means the device finished, so the version is reported to the cloud
        // again; handleQueryResult, seeing the upgrade stage, then ends the run.
        if (lastResult == 0) {
            queryCloudFota(infoDto);
        } else {
            // Only the first attempt compares versions, as plain strings. For example, a current
            // version of "1.0.1" against a device version of "1.0.2" compares below zero, so the
            // upgrade fails with ERR_USDK_DONT_NEED_FOTA.
            if (sendCount <= 1) {
                String curVer = fotaInfo.getCurrentVersion();
                String devVer = infoDto.getDevVers();
                if (curVer.compareTo(devVer) < 0) {
                    failWithCode(ErrorConst.ERR_USDK_DONT_NEED_FOTA);
                    return;
                }
            }

            otaInfo = infoDto;

            // Keeps the info for createSession and sendOtaStart, then runs createSession
            // asynchronously with a delay argument of 5.
            uSDKAsyncTask.execute(this::createSession, 5);
        }
    }

    /**
     * After a re-send, errors are reported as a failed status to the device and listeners. On the
     * first attempt the upgrade callback fails directly, with -1 turned into
     * ERR_USDK_DEVICE_OTA_INTERRUPTED.
     */
    private void handleOtaError(uSDKError error) {
        // 重发升级请求后出现的异常上报升级失败,否则直接回调失败
        if (sendCount > 1) {
            finishWithStatus(0, STATUS_FAILED);
        } else {
            fail(error.getCode() == -1 ?
                    ErrorConst.ERR_USDK_DEVICE_OTA_INTERRUPTED.toError() : error);
        }
    }

    /**
     * A re-send reuses the session and resume flag reported by the device and skips the cloud. The
     * first attempt creates its own session, starts with the resume flag at 0, and registers with
     * the cloud before starting.
     */
    private void createSession() {
        BleOtaDto otaDto = new BleOtaDto();
        // 如果sendCount大于1,使用设备上传递的session
        // 否则 由sdk自行生成
        if (sendCount > 1) {
            otaDto.setSession(otaInfo.getSession());
            otaDto.setOtaResume(otaInfo.isOtaResume());
            sendOtaStart(otaDto);
        } else {
            int session = SDKUtils.getUnsigned16();
            uSDKLogger.d("Ble ota: sdk crate session is " + session + " !");
            otaDto.setSession(session);
            otaDto.setOtaResume(0);
            sendStartOtaRequest(otaDto, session);
        }
    }

    /**
     * Registers the upgrade with the cloud. On success the upgrade callback's onSuccess fires at
     * once, before the device transfer, and the device is then told to start; later errors can
     * still reach onFailure on the same callback.
     */
    private void sendStartOtaRequest(BleOtaDto otaDto, int session) {
        Map<String, Object> data = new HashMap<>(8);
        data.put("deviceId", otaInfo.getDevId());
        data.put("sn", session);
        data.put("typeId", localDevice.getUplusId());
        data.put("fwType", fotaInfo.getFotaInfo().getModel());
        data.put("softVer", fotaInfo.getFotaInfo().getNewVersion());
        data.put("url", fotaInfo.getFotaInfo().getUpgradePackageURL());
        data.put("timeout", fotaInfo.getFotaInfo().getTimeoutInterval());
        data.put("createDate", TimeUtil.getStandardDate());

        localDevice.postCloudRequest(data, new IResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                CommonResponse response = (CommonResponse) obj;
                handleResponse(response);
            }

            @Override
            public void onError(Exception e) {
                // A network error is handled like a rejected response, with an empty description.
                failWithResponse(null);
            }

            public void handleResponse(CommonResponse response) {
                uSDKLogger.w("Ble ota: start upgradeOta result data is " + response.toString() + " !");
                if (response.isSuccess()) {
                    notifySuccess();
                    sendOtaStart(otaDto);
                } else {
                    failWithResponse(response);
                }
            }
        });

    }

    /**
     * The target file is the one validated during the query, so fotaInfo.getOtaFile() must already
     * be set.
     */
    private void sendOtaStart(BleOtaDto otaDto) {
        otaDto.setSecurityKey(otaInfo.getAppKey());
        otaDto.setTargetFile(fotaInfo.getOtaFile().getAbsolutePath());
        otaDto.setKey(fotaInfo.getKey());
        otaDto.setKeyAlg(fotaInfo.getKeyAlg());
        // The key length is the character count of getKey().
        otaDto.setKeyLen(fotaInfo.getKey().length());

        localDevice.startBleOta(otaDto, error -> onStartOtaResponse(error));
    }

    /**
     * Responses after the timeout, or to a re-send, are ignored. On OK, registering with
     * LocalDeviceNotifier starts delivery of progress and status. ERR_USDK_TIMEOUT is only logged,
     * leaving the run to the timer. Any other error fails the upgrade.
     */
    private void onStartOtaResponse(uSDKError error) {

        if (isTimeout()) {
            uSDKLogger.w("Ble ota: start ota resp already timeout!");
            return;
        }

        // 重发升级请求时不处理该响应
        if (sendCount > 1) {
            uSDKLogger.d("Ble ota: start ota resp fragment no care!");
            return;
        }

        // Set before the result is checked, so reset reconnects the device even after a failed
        // start.
        otaStarted = true;

        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            LocalDeviceNotifier.getInstance().addListener(this);
        } else if (error.sameAs(ErrorConst.ERR_USDK_TIMEOUT)) {
            uSDKLogger.w("Ble ota: start ota resp error %s", error);
        } else {
            fail(error);
        }
    }

    @Override
    public void onOtaProgress(String devId, int session, float progress, int status, String desc) {

        if (isTimeout()) {
            uSDKLogger.w("Ble ota: notify status: %d but already timeout!", status);
            return;
        }

        // Adopts the session the device reports, so later status reports and re-sends use it.
        if (otaInfo.getSession() != session) {
            otaInfo.setSession(session);
            uSDKLogger.w("Ble ota: Obtain ota info session are not same! " +
                    "origin: %d, current: %d", otaInfo.getSession(), session);
        }
        if (status == 1) {
            // 启动设备搜索
            startDeviceSearch();
        } else if (status == 0) {
            uSDKLogger.d("Ble ota: sending progress %.2f", progress);
        } else {
            finishWithStatus(0, STATUS_FAILED);
        }
    }

    /**
     * Synchronized so that resetting the flag and changing the search listener are not interleaved
     * with stopDeviceSearch.
     */
    private synchronized void startDeviceSearch() {
        deviceFound.set(false);
        SearchClient.getInstance().addSearchListener(this);
    }

    private synchronized void stopDeviceSearch() {
        deviceFound.set(false);
        SearchClient.getInstance().removeSearchListener(this);
    }

    @Override
    public void onOtaStatus(String devId, int status, int errCode, int session) {
        lastResult = status;
        if (status != 0) {
            reportStatus(devId, session, status, errCode);
        }
    }

    @Override
    public void onDeviceAdd(String domain, DeviceInfo deviceInfo) {

        if (isTimeout()) {
            uSDKLogger.w("Ble ota: find ble device: %s add but already timeout!", deviceInfo.getDevId());
            return;
        }

        checkDeviceMatch(domain, deviceInfo);
    }

    @Override
    public void onDeviceUpdate(String domain, DeviceInfo deviceInfo) {
        if (isTimeout()) {
            uSDKLogger.w("Ble ota: find ble device: %s update but already timeout!", deviceInfo.getDevId());
            return;
        }
        checkDeviceMatch(domain, deviceInfo);
    }

    /**
     * Matches a BLE-domain result, compared case-insensitively, with the same device id, once per
     * search. The request it sends raises sendCount above 1 and so takes the re-send path.
     */
    private void checkDeviceMatch(String domain, DeviceInfo deviceInfo) {
        if ("ble".equalsIgnoreCase(domain) &&
                StringUtil.equals(deviceInfo.getDevId(), localDevice.getDevId()) &&
                deviceFound.compareAndSet(false, true)) {
            requestOtaStart();
        }
    }

    /**
     * State 1 ends the run with STATUS_BLE_STATE_CHANGED; any other state is only logged.
     */
    @Override
    public void notifyBtStateChanged(int state) {
        uSDKLogger.d("Ble ota: ble state = %d changed!", state);
        if (state == 1) {
            finishWithStatus(0, STATUS_BLE_STATE_CHANGED);
        }
    }

    /**
     * Sends the status to the device through reportOtaState when the id matches, and always
     * notifies listeners with a FOTAStatusInfo carrying errCode.
     */
    private void reportStatus(String devId, int session, int status, int errCode) {
        uSDKError error = new uSDKError();
        error.setCode(errCode);
        reportDeviceStatus(devId, session, status, errCode);
        localDevice.notifyFotaStatus(new FOTAStatusInfo(status, error));
    }

    private void reportDeviceStatus(String deviceId, int session, int status, int errCode) {
        if (StringUtil.equals(localDevice.getDevId(), deviceId)) {
            this.localDevice.reportOtaState(String.valueOf(session), status, errCode);
        } else {
            uSDKLogger.w("Ble ota: device id are not the same, deviceId = %s", deviceId);
        }
    }

    /**
     * Upgrade-stage ending that reports a status when upgrade info exists, tells the device the
     * OTA ended, and resets.
     */
    private void finishWithStatus(int status, int errCode) {
        // Status is reported only when otaInfo is set, i.e. an upgrade that got past onOtaInfo.
        if (otaInfo != null) {
            reportStatus(localDevice.getDevId(), otaInfo.getSession(), status, errCode);
        }
        reportEnd();
        reset();
    }

    /**
     * failWith and succeedWith end the query stage through checkCallback; unlike fail, they do not
     * call endBleOta.
     */
    private void failWith(uSDKError error) {
        checkCallback.onFailure(error);
        reset();
    }

    private void succeedWith(FOTAInfo info) {
        checkCallback.onSuccess(info);
        reset();
    }

    /**
     * Wraps a cloud rejection as ERR_USDK_CLOUD_COMMON_ERROR, carrying the response's retInfo as
     * the description when present.
     */
    private void failWithResponse(CommonResponse response) {
        uSDKError error = ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError();
        if (response != null && !TextUtils.isEmpty(response.getRetInfo())) {
            error.setDescription(response.getRetInfo());
        } else {
            error.setDescription("");
        }

        fail(error);
    }

    private void failWithCode(ErrorConst ec) {
        fail(ec.toError());
    }

    /**
     * Upgrade-stage failure: it informs the upgrade callback, clears recorded statuses, resets,
     * then asks the device to end the OTA.
     */
    private void fail(uSDKError error) {
        if (upgradeCallback != null) {
            upgradeCallback.onFailure(error);
        }
        clearStatusInfos();
        reset();
        reportEnd();
    }

    private void callFailure(ICallback<Void> callback, ErrorConst ec) {
        if (callback != null) {
            callback.onFailure(ec.toError());
        }
    }

    private void notifySuccess() {
        if (upgradeCallback != null) {
            upgradeCallback.onSuccess(null);
        }
    }

    /**
     * The result of endBleOta is only logged.
     */
    private void reportEnd() {
        localDevice.endBleOta((SimpleCallback) BleOtaUpdater::logEndResult);
    }

    private static void logEndResult(uSDKError error) {
        uSDKLogger.d("Ble ota: end ota result: %s", error);
    }

    /**
     * Returns every per-run field to its idle value, and cancel() stops the timer. Setting the
     * stage to -1 makes a late timeout a no-op. It reconnects only if the device answered a start
     * request, then removes this object from all three notifiers.
     */
    private void reset() {
        sendCount = 0;
        otaRunning.set(false);
        cancel();
        localDevice.setOtaInProgress(false);
        stage = -1;
        lastResult = -1;
        deviceFound.set(false);
        if (otaStarted) {
            otaStarted = false;
            restoreDeviceState();
        }
        LocalDeviceNotifier.getInstance().removeListener(this);
        SearchClient.getInstance().removeSearchListener(this);
        BtStateNotifier.getInstance().removeNotifier(this);
    }

    @Override
    public void timeout() {
        uSDKLogger.d("Ble ota: timeout!");
        switch (stage) {
            case STAGE_QUERY_INFO:
                failWith(ErrorConst.ERR_USDK_DEVICE_SEND_OTA_FILE_TIMEOUT.toError());
                break;
            case STAGE_UPGRADE:
                finishWithStatus(STATUS_IDLE, STATUS_TIMEOUT);
                break;
        }
    }

    /**
     * Shared by both stages; it returns the first failing check, or RET_USDK_OK.
     */
    private ErrorConst checkPreconditions() {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            return ErrorConst.ERR_USDK_UNSTARTED;
        }
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.w("Ble ota: bluetooth not Enabled or not support ble");
            return ErrorConst.ERR_USDK_BLE_NOT_OPEN;
        }
        if (localDevice == null) {
            uSDKLogger.w("Ble ota: local BLE device not exist!");
            return ErrorConst.ERR_USDK_DEVICE_NOT_LOCAL;
        }
        return ErrorConst.RET_USDK_OK;
    }

    /**
     * Clears the OTA flag, then reconnects, passing the flag just cleared.
     */
    private void restoreDeviceState() {
        localDevice.setOtaInProgress(false);
        localDevice.connectDevice(localDevice.isOtaInProgress(), null);
    }

    /**
     * Holds the updater through a WeakReference so pending device and cloud callbacks do not keep
     * it alive. The final entry points drop any result once the owner is collected or the timer
     * has expired.
     */
    private static abstract class OwnedCallback<E> implements ICallback<E> {

        WeakReference<BleOtaUpdater> owner;

        OwnedCallback(BleOtaUpdater owner) {
            this.owner = new WeakReference<>(owner);
        }

        BleOtaUpdater getOwner() {
            return owner.get();
        }

        @Override
        public final void onSuccess(E value) {
            BleOtaUpdater updater = getOwner();
            if (updater == null) {
                uSDKLogger.w("Ble ota: %s success handler object has release!",
                        this.getClass().getSimpleName());
                return;
            }

            if (updater.isTimeout()) {
                uSDKLogger.w("Ble ota: %s success but already timeout!",
                        this.getClass().getSimpleName());
                return;
            }

            onOwnerSuccess(updater, value);
        }

        @Override
        public final void onFailure(uSDKError error) {
            BleOtaUpdater updater = getOwner();

            if (updater == null) {
                uSDKLogger.w("Ble ota: %s failure but object has release!",
                        this.getClass().getSimpleName());
                return;

            }

            if (updater.isTimeout()) {
                uSDKLogger.w("Ble ota: %s failure but already timeout!",
                        this.getClass().getSimpleName());
                return;
            }

            onOwnerFailure(updater, error);
        }

        abstract void onOwnerSuccess(BleOtaUpdater updater, E value);

        abstract void onOwnerFailure(BleOtaUpdater updater, uSDKError error);
    }

    /**
     * One callback type serves both stages; the stage set at creation picks the handler, and
     * scheduleRetry reuses this same instance.
     */
    private static class StageCallback extends OwnedCallback<GetBleOtaInfoDto> {

        int stage;

        StageCallback(BleOtaUpdater updater) {
            super(updater);
        }

        void setStage(int stage) {
            this.stage = stage;
        }

        @Override
        void onOwnerSuccess(BleOtaUpdater updater, GetBleOtaInfoDto value) {
            uSDKLogger.d("Ble ota: stage = %d ota info = %s", stage, value);
            switch (stage) {
                case STAGE_QUERY_INFO:
                    updater.queryCloudFota(value);
                    break;
                case STAGE_UPGRADE:
                    updater.onOtaInfo(value);
                    break;
            }
        }

        @Override
        void onOwnerFailure(BleOtaUpdater updater, uSDKError error) {
            switch (stage) {
                case STAGE_QUERY_INFO:
                    stageOneFailure(updater, error);
                    break;
                case STAGE_UPGRADE:
                    stageTwoFailure(updater, error);
                    break;
            }
        }

        /**
         * Codes -1 and RETRY_ERROR_CODE retry after 3 seconds, bounded only by the run timer; any
         * other error fails the query.
         */
        void stageOneFailure(BleOtaUpdater updater, uSDKError error) {
            if (error.getCode() == -1 ||
                    error.getCode() == RETRY_ERROR_CODE) {
                scheduleRetry(updater);
            } else {
                updater.failWith(error);
            }
        }

        /**
         * Retries on the same codes as the query stage; any other error goes to handleOtaError.
         */
        void stageTwoFailure(BleOtaUpdater updater, uSDKError error) {
            if (error.getCode() == -1 ||
                    error.getCode() == RETRY_ERROR_CODE) {
                scheduleRetry(updater);
            } else {
                updater.handleOtaError(error);
            }
        }

        /**
         * Re-issues the request for the stage; in the upgrade stage the 0-or-1 argument follows
         * the current sendCount, which a retry does not raise.
         */
        private void registerStage(BleOtaUpdater updater) {
            if (stage == STAGE_UPGRADE) {
                updater.localDevice.getBleOtaInfo(updater.sendCount <= 1 ? 0 : 1, this);
            } else {
                updater.localDevice.getBleOtaInfo(this);
            }
        }

        void scheduleRetry(BleOtaUpdater updater) {
            uSDKAsyncTask.execute(() -> registerStage(updater), 3, TimeUnit.SECONDS);
        }
    }

    /**
     * Accepts a downloaded file only if its signature equals the digest; a failed download is
     * retried with the same URL until the run times out.
     */
    private static class FirmwareDownloadCallback extends OwnedCallback<File> {

        String firmwareUrl;

        FirmwareDownloadCallback(String firmwareUrl, BleOtaUpdater updater) {
            super(updater);
            this.firmwareUrl = firmwareUrl;
        }

        @Override
        public void onOwnerSuccess(BleOtaUpdater updater, File value) {
            if (StringUtil.equals(updater.computeFileSign(value), updater.fotaInfo.getDigest())) {
                updater.fotaInfo.setOtaFile(value);
                updater.succeedWith(updater.fotaInfo.getFotaInfo());
            } else {
                updater.failWith(ErrorConst.ERR_USDK_DEVICE_OTA_PKG_VALIDATE_FAIL.toError());
            }
        }

        @Override
        public void onOwnerFailure(BleOtaUpdater updater, uSDKError error) {
            updater.downloadFirmware(firmwareUrl, this);
        }
    }

    /**
     * Stores the cloud answer as fotaInfo. When an upgrade is needed it prepares the package;
     * otherwise it returns the info at once.
     */
    private static class FotaInfoCallback extends OwnedCallback<FOTAInfo> {

        FotaInfoCallback(BleOtaUpdater updater) {
            super(updater);
        }

        @Override
        public void onOwnerSuccess(BleOtaUpdater updater, FOTAInfo value) {
            updater.fotaInfo = new BleOtaInfoDto(value);
            if (value.isNeedFOTA()) {
                updater.prepareOtaFile(value.getUpgradePackageURL());
            } else {
                updater.succeedWith(value);
            }
        }

        @Override
        public void onOwnerFailure(BleOtaUpdater updater, uSDKError error) {
            // A failure reason of "-40004" repeats the fetch with this callback; any other reason
            // fails the query.
            if (error.getFailureReason().equals(String.valueOf(-40004))) {
                updater.fetchFotaInfo(this);
            } else {
                updater.failWith(error);
            }
        }
    }

    /**
     * 记录升级状态信息
     *
     * @param status 蓝牙升级状态
     * @return 是否为新记录的状态信息
     */
    @Override
    public boolean checkFotaStatus(FOTAStatusInfo status) {
        // Returns true only the first time a status equal to this one is added since the last
        // clear.
        return statusInfos.add(status);
    }

    /**
     * Clears only when there is something to clear; it is called at the start of each run.
     */
    private void clearPendingStatuses() {
        if (!statusInfos.isEmpty()) {
            clearStatusInfos();
        }
    }

    @Override
    public void clearStatusInfos() {
        statusInfos.clear();
    }
}
