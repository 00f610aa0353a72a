/*
 * Runs a soft-AP device bind as a background sequence started by doBind. It opens a
 * BackConfigActuator session, then on a worker thread repeatedly asks the device for its config
 * info over the phone's link to the device's SSID. It sends the home Wi-Fi settings back with
 * retries, then waits for the device on the local network while binding it, either actively
 * through NewDeviceFinder or through PhoneBinder's online bind. The session deadline gates every
 * retry loop, and the session's last error is updated at each stage so a timeout reports where it
 * stopped. configInfo, configSession, bindState and traceNode2 are shared by these stages and by
 * ProgressHandler callbacks, so bindWithSession must fill configInfo before sendConfigAndBind
 * runs.
 */
package com.galdarix.uhome.usdk.bind;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.LinearActuator;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.library.common.util.NetUtil;
import com.galdarix.library.common.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.galdarix.uhome.config.entity.ConfigResult;
import com.galdarix.uhome.config.softap.SoftApConfigInfo;
import com.galdarix.uhome.config.softap.SoftApConfigManager;
import com.galdarix.uhome.control.cloud.api.CloudDeviceManager;
import com.galdarix.uhome.control.cloud.notify.ProgressHandler;
import com.galdarix.uhome.control.cloud.notify.ProgressListener;
import com.galdarix.uhome.search.service.LocalSearchService;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.ResultHolder;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;
import com.galdarix.uhome.usdk.bind.state.BindResult;
import com.galdarix.uhome.usdk.bind.state.BindState;
import com.galdarix.uhome.usdk.deadline.TimeoutChecker;
import com.galdarix.uhome.usdk.utils.BackConfigActuator;
import com.galdarix.uhome.usdk.utils.ErrorCodeTable;
import com.galdarix.uhome.usdk.utils.NewDeviceFinder;

import java.util.List;

/**
 * Also serves as the ProgressHandler listener (onProgress) and the BindErrorHandler
 * (resolveError), so progress codes received during the bind can replace the error the base class
 * would report.
 */
public class SoftApBindTask extends BindTask implements ProgressListener, BindErrorHandler {

    /**
     * Config mode from the device reply that selects the active bind path in bindWithSession;
     * every other mode, and every bind without soft-AP config, takes the retry path.
     */
    private static final int CONFIG_MODE_SOFTAP = 2;

    private SoftApBindInfo bindInfo3;
    /**
     * True by default. When false, the token check and progress notices are skipped,
     * isConnectedToIotSsid accepts any SSID starting with U-, the timeout limit drops from 180 to
     * 120, and the local search result ends the flow.
     */
    private boolean softApConfigNeeded;

    /**
     * Current tip of the trace chain; each trace step passes it as parent and stores the returned
     * node, so the steps must keep their order.
     */
    private TraceNode traceNode2;

    /**
     * Filled from the device reply in bindWithSession and then extended with the phone-side
     * network settings; null until the first successful reply, which makes accepts return false
     * and the ConfigHost return null.
     */
    private SoftApConfigInfo configInfo;

    /**
     * Only one session may have a host at a time; createConfigSession refuses a new bind while
     * this one does.
     */
    private BackConfigActuator configSession;

    /**
     * Last state mapped from a ProgressHandler code; read by resolveError and returned in the
     * ConfigHost result.
     */
    private BindState bindState;

    /**
     * Set only after a session was created, so onProgress posts a failure only for a bind that
     * actually started.
     */
    private WeakBindCallback bindCallback;


    /**
     * Keeps the subclass-typed bind info besides passing it to the base class; soft-AP config
     * starts enabled.
     */
    public SoftApBindTask(SoftApBindInfo bindInfo) {
        super(bindInfo);
        this.bindInfo3 = bindInfo;
        softApConfigNeeded = true; // default is need
    }

    /**
     * A session counts as running only while it still has a host.
     */
    private boolean isConfigInProgress() {
        return configSession != null && configSession.hasHost();
    }

    /**
     * Tells the retry loops whether the phone is still joined to the device's access point, which
     * decides whether another attempt makes sense. An unknown SSID counts as connected, so retries
     * are not cut short when the SSID cannot be read. Example with config needed: current "U-ABC"
     * in quotes and iotDeviceSsid U-ABC both trim to U-ABC and match.
     */
    private boolean isConnectedToIotSsid() {
        String currentSSID = NetUtil.getApSSID(SDKRuntime.getInstance().getContext());
        String iotDeviceSsid = bindInfo3.getIotDeviceSSID();

        if (NetUtil.UNKNOWN_SSID.equals(currentSSID)) {
            uSDKLogger.i("get ssid return %s,so return true in iot ssid check", currentSSID);
            return true;
        }
        // Without soft-AP config there is no expected SSID, so any name with the U- prefix, quoted
        // or not, is accepted.
        if (!softApConfigNeeded) {
            uSDKLogger.d("CFG&BD", "BD-INF", "currentSSID<%s>, iotDevSsid<%s>", currentSSID, bindInfo3.getSsid());
            if (currentSSID == null) {
                return false;
            }
            return currentSSID.startsWith("U-") || currentSSID.startsWith("\"U-")? true : false;
        }

        if (currentSSID == null) {
            return false;
        }
        return StringUtil.trimHeadAndTail(currentSSID, "\"")
            .equals(StringUtil.trimHeadAndTail(iotDeviceSsid, "\""));
    }

    /**
     * 设置开关配网
     * @param softApConfigNeeded true--sofap 绑定流程需要配网 fasle--sofap 登录绑定流程不需要配网
     */
    public void setSoftApConfigNeeded(boolean softApConfigNeeded) {
        this.softApConfigNeeded = softApConfigNeeded;
    }

    /**
     * Token, null bindInfo and password problems return at once. Port, SSID, timeout, BSSID and
     * IoT SSID problems are collected so one error lists every bad field, and the base check runs
     * only when none of them fail.
     */
    @Override
    public uSDKError checkPreconditions() {

        uSDKError result = ErrorConst.RET_USDK_OK.toError();

        if (softApConfigNeeded && TextUtils.isEmpty(SDKRuntime.getInstance().getToken())) {
            uSDKLogger.e("CFG&BD", "BD-INF", "token is null");
            return ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError();
        }

        if (bindInfo3 == null) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter uSDKSoftApConfigInfo is null");
            uSDKError e = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            e.setFailureReason("bindInfo=null");
            return e;
        }
        String password = bindInfo3.getPassword();
        if (isInvalidId(password)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter password");
            uSDKError e = ErrorConst.ERR_USDK_PASSWORD_LENGTH_INVALID.toError();
            e.setFailureReason("password=" + password);
            return e;
        }

        // Each bad field appends a comma-led entry, and the first comma is removed at the end; for
        // example, port -1 and timeout 200 give "port=-1,timeout=200".
        StringBuilder sb = new StringBuilder();
        if (bindInfo3.getMainGatewayPort() < 0) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter port : " + bindInfo3.getMainGatewayPort());
            result = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            sb.append(",port=").append(bindInfo3.getMainGatewayPort());
        }

        String ssid = bindInfo3.getSsid();
        if (!SDKUtils.isAvailableSSID(ssid)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter ssid : " + ssid);
            result = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            sb.append(",ssid=").append(ssid);
        }

        // The allowed timeout is 30 to 180 with config and 30 to 120 without; for example, 150
        // passes only when config is needed.
        int timeOut = softApConfigNeeded ? 180 : 120;
        if (bindInfo3.getTimeout() < 30 || bindInfo3.getTimeout() > timeOut) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter timeout :" + bindInfo3.getTimeout());
            result = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            sb.append(",timeout=").append(bindInfo3.getTimeout());
        }

        String bssid = bindInfo3.getBssid();
        if (!TextUtils.isEmpty(bssid)) {
            // A BSSID is optional, but when present it must be exactly 12 characters long.
            if (bssid.length() != 12) {
                result = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                sb.append(", bssid=").append(bssid);
            }
        }

        if (softApConfigNeeded) {
            String iotDevSsid = bindInfo3.getIotDeviceSSID();
            if (TextUtils.isEmpty(iotDevSsid)) {
                result = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                sb.append(", iotDevSsid=").append(iotDevSsid);
            }
        }

        // result can only be OK or the invalid-param error here, so this test tells whether any
        // collected check failed.
        if (result.sameAs(ErrorConst.ERR_USDK_INVALID_PARAM)) {
            result.setFailureReason(sb.toString().replaceFirst(",", ""));
            return result;
        }
        return super.checkPreconditions();
    }

    /**
     * Creates the session whose host turns the session's final outcome into callback success or
     * failure; a still-hosted earlier session yields a config-in-progress error instead of a
     * value. The session gets the bind SSID, the timeout and the background-timer flag.
     */
    private ResultHolder<BackConfigActuator> createConfigSession(final IBindCallback<DeviceRecord> callback) {
        ResultHolder<BackConfigActuator> holder = new ResultHolder<BackConfigActuator>();

        if (isConfigInProgress()) {
            holder.setError(ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.toError());
        } else {
            configSession = new BackConfigActuator(new BackConfigActuator.ConfigHost() {

                @Override
                public void onConfigFinished(DeviceRecord deviceRecord, uSDKError error) {
                    // Only an OK code counts as success; any other code is reported as failure.
                    if (uSDKErrorConst.RET_USDK_OK.getErrorId() == error.getCode()) {
                        callback.onSuccess(deviceRecord);
                    } else {
                        callback.onFailure(error);
                    }
                }

                @Override
                public BindResult getConfigInfo() {
                    // Before config info arrives there is nothing to report, so null; afterwards
                    // the latest bindState is paired with the device's config result, or a default
                    // one.
                    if (null != configInfo) {
                        ConfigResult result = configInfo.getConfigResult();
                        return new BindResult(bindState,
                            result == null ? ConfigResult.createDefault() : result);
                    }
                    return null;
                }
            }, bindInfo3.getSsid(), bindInfo3.getTimeout(), bindInfo3.isTimerValidInBackground());
            holder.setValue(configSession);
            holder.setError(ErrorConst.RET_USDK_OK.toError());
        }

        return holder;
    }

    /**
     * First worker-thread stage: gets the device's config info, checks it against the requested
     * uplus IDs, records the device IDs and chooses the bind path. Every failure here goes to
     * session.onFailure, which ends the session through its host.
     */
    private void bindWithSession(final BackConfigActuator session, final IBindCallback<DeviceRecord> callback) {

        if (softApConfigNeeded) {
            notifyBindProgress(callback, BindProgress.CONNECT_DEVICE);
        }
        // Preset so that a session timeout during the query reports that no config-info reply
        // came.
        session.setLastError(uSDKErrorConst.ERR_USDK_TIMEOUT_WITHOUT_GETCONFIGINFO_ACK.toError());
        traceNode2 = DeviceBindTracer.getInstance().buildConfigInfoSendNode(getTraceNode());

        CommonResult<SoftApConfigInfo> result = getConfigInfoWithRetry(session);
        if (!result.getError().sameAs(ErrorConst.RET_USDK_OK)) {
            session.onFailure(result.getError());
            DeviceBindTracer.getInstance()
                .buildConfigInfoReceiveNode(result.getError().getCode(), getDeviceId2(), null, null, traceNode2);
            return;
        }
        configInfo = result.getData();
        // The deadline comes from the device reply, so it can only be set after a successful
        // query.
        setDeadline(configInfo.getDeadline());
        DeviceBindTracer.getInstance()
            .buildConfigInfoReceiveNode(0, configInfo.getDeviceId(),
                softApConfigNeeded?String.valueOf(configInfo.getConfigMode()):null,
                (Integer) result.getExtra("scm"), traceNode2);

        // An empty requested list accepts any device; otherwise the device's uplus ID must equal
        // one entry, ignoring case.
        if (!ListUtil.isNullOrBlank(bindInfo3.getUplusIds())
            && !isUplusIdMatched(bindInfo3.getUplusIds(), configInfo.getUplusId())) {
            session.onFailure(uSDKErrorConst.ERR_USDK_DEVICE_UPLUSID_NOT_MATCH.toError());
            return;
        }

        // Device IDs and the bind timestamp are stored before either bind path runs, since both
        // read getDeviceId2.
        setBindIds(configInfo.getDeviceId(), configInfo.getUplusId());
        loadBindTimestamp(configInfo.getDeviceId());

        // Adapter between the bind paths and the session: success goes to session.onDeviceAdded
        // and failure to session.onFailure, so the caller hears the result through the ConfigHost.
        // Progress and network-switch notices go straight to the caller.
        IBindCallback cb = new IBindCallback() {

            @Override
            public void onSuccess(Object obj) {
                handleSuccess((DeviceRecord) obj);
            }

            @Override
            public void switchNetworkNotify() {
                callback.switchNetworkNotify();
            }

            @Override
            public void notifyProgress(BindProgress step, String deviceId, String deviceTraceId) {
                callback.notifyProgress(step, deviceId, deviceTraceId);
            }

            public void handleSuccess(DeviceRecord deviceRecord) {
                session.onDeviceAdded(deviceRecord);
            }

            @Override
            public void onFailure(uSDKError error) {
                session.onFailure(error);
            }

        };

        if (softApConfigNeeded) {
            // Mode 2 marks the device as found and binds actively with the token; other modes use
            // the online retry path.
            if (configInfo.getConfigMode() == CONFIG_MODE_SOFTAP) {
                session.setDeviceFound(true);
                onBindLegacy(cb);
            } else {
                onBindLegacyRetry(cb);
            }
        } else {
            onBindLegacyRetry(cb);
        }

    }

    /**
     * Runs synchronously only up to session creation, and an error there is reported at once,
     * after the listener was already registered. The rest runs on a uSDKAsyncTask thread, so
     * results arrive from that thread or via UIPoster.
     */
    @Override
    public void doBind(final IBindCallback<DeviceRecord> callback) {
        // The caller's callback is wrapped before it reaches the session host, so onProgress
        // failures and the normal result go through the same wrapper.
        WeakBindCallback cb = new WeakBindCallback(this, callback);

        //开始接收进度回调
        ProgressHandler.getInstance().addListener(this);
        ResultHolder<BackConfigActuator> sh = createConfigSession(cb);

        if (!sh.getError().sameAs(ErrorConst.RET_USDK_OK)) {
            reportBindFailure(cb, sh.getError());
            return;
        }
        // Stored only after the session exists, so onProgress cannot fail a bind that was rejected
        // above.
        bindCallback = cb;
        final BackConfigActuator session = sh.getValue();
        uSDKAsyncTask.execute(() -> startBindFlow(session, cb));
    }

    private void startBindFlow(BackConfigActuator session, WeakBindCallback cb) {
        bindWithSession(session, cb);
    }

    /**
     * Queries the cloud bind result when a cloud user exists. The session ID is sent only for a
     * cancelled task, 0 otherwise. The elapsed time is measured from configInfo's start time, so
     * this relies on sendConfigAndBind having set it.
     */
    @Override
    protected void onCloudBound() {

        CloudDeviceManager cloudDeviceManager = uSDKDeviceManager.getSingleInstance().getCloudUser();

        if (cloudDeviceManager != null) {
            long saId = 0;
            if (isCancelled()) {
                saId = this.getSessionId();
            }
            cloudDeviceManager.getBindResult(
                getDeviceId2(),
                saId,
                0,
                5,
                getTraceId2(),
                0,
                System.currentTimeMillis() - configInfo.getStartTime(),
                null
            );
        }
    }

    /**
     * Case-insensitive membership test; null entries are skipped, and an empty or null list
     * matches anything.
     */
    private boolean isUplusIdMatched(List<String> bindInfoUplusId, String configUplusId) {
        if (ListUtil.isNullOrBlank(bindInfoUplusId)) {
            uSDKLogger.d("CFG&BD", "SFAP", "uplusID not set to config");
            return true;
        }

        for (String bindId : bindInfoUplusId) {
            if (bindId != null && bindId.equalsIgnoreCase(configUplusId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the network settings until the device acknowledges, the session times out or the phone
     * leaves the IoT SSID. Each attempt runs through a LinearActuator with ERR_USDK_TIMEOUT and a
     * 15000 ms limit, followed by a 1 s pause before the SSID check. Example: an attempt fails
     * with error id -954 and the phone has already left the IoT SSID, so the ack is marked
     * received and the result becomes OK; any other error becomes
     * ERR_USDK_CURRENT_SSID_IS_NOT_IOT.
     */
    private CommonResult<ConfigResult> configDeviceWithRetry(SoftApConfigInfo configInfo, boolean shouldEncryptPassword,
                                                             BackConfigActuator session) {
        ErrorConst result;
        CommonResult<ConfigResult> c = new CommonResult<>();

        while (true) {

            // Checked before each attempt, so a deadline passed during an earlier attempt ends the
            // loop with ERR_USDK_TIMEOUT on the next pass.
            if (session.isTimedOut()) {
                result = ErrorConst.ERR_USDK_TIMEOUT;
                break;
            }
            LinearActuator<ErrorConst> actuator = new LinearActuator<>();
            result = actuator
                .run(
                    () -> sendSoftApConfig(configInfo, shouldEncryptPassword, c, actuator),
                    ErrorConst.ERR_USDK_TIMEOUT,
                    15000L);
            uSDKLogger.d("CFG&BD", "SFAP", "sync configDeviceBySoftAp result= %s", result);

            if (result == ErrorConst.RET_USDK_OK) {
                break;
            }
            // Recording each failed attempt makes a later session timeout report the latest device
            // error instead of the preset no-ack error.
            session.setLastError(result.toError());
            try {
                // An interruption is logged and the flag restored; the loop still goes on to the
                // SSID check.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                uSDKLogger.d("CFG&BD", "SFAP", "retrySoftApConfig sleep Interrupted");
                Thread.currentThread().interrupt();
            }

            // Retrying only makes sense while the phone can still reach the device's access point.
            if (!isConnectedToIotSsid()) {
                if (result.getErrorId() == -954) {
                    session.markAckReceived();
                    result = ErrorConst.RET_USDK_OK;
                } else {
                    result = ErrorConst.ERR_USDK_CURRENT_SSID_IS_NOT_IOT;
                }
                break;
            }
        }
        // The data in c stays as the last callback left it; only its error is set here.
        c.setError(result.toError());
        return c;
    }

    /**
     * Bridges the asynchronous SoftApConfigManager call to the actuator. Both outcomes store a
     * ConfigResult in c and then set the actuator result: OK on success, or the ErrorConst
     * matching the error code on failure.
     */
    private void sendSoftApConfig(
        SoftApConfigInfo config,
        boolean shouldEncryptPassword,
        CommonResult c,
        LinearActuator actuator) {

        SoftApConfigManager.getInstance().sendConfigInfo(config, shouldEncryptPassword, false, traceNode2, new ICallback() {

            @Override
            public void onSuccess(Object obj) {
                handleSuccess((ConfigResult) obj);
            }

            public void handleSuccess(ConfigResult result) {
                c.setData(result);
                actuator.setResult(ErrorConst.RET_USDK_OK);
            }

            @Override
            public void onFailure(uSDKError error) {
                // A failure may carry a JSON config result under config_result; without one a
                // default result is stored, so c holds data after every reply.
                String result = error.getExtended("config_result");
                if (StringUtil.isNullOrBlank(result)) {
                    c.setData(ConfigResult.createDefault());
                } else {
                    ConfigResult configResult = JSON.parseObject(result, ConfigResult.class);
                    c.setData(configResult);
                }
                actuator.setResult(ErrorConst.getErrorConstById(error.getCode()));
            }
        });
    }

    /**
     * Repeats the config-info query until it succeeds, the session times out or the phone leaves
     * the IoT SSID, waiting 1 s between attempts. The result starts as a timeout error, so a
     * session that has already timed out on entry returns that.
     */
    private CommonResult<SoftApConfigInfo> getConfigInfoWithRetry(BackConfigActuator session) {
        CommonResult<SoftApConfigInfo> result = new CommonResult<>();
        result.setError(ErrorConst.ERR_USDK_TIMEOUT.toError());

        while (true) {

            if (session.isTimedOut()) {
                break;
            }
            result = getConfigInfo();
            if (result.getError().sameAs(ErrorConst.RET_USDK_OK)) {
                break;
            }
            session.setLastError(result.getError());
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                uSDKLogger.d("CFG&BD", "SFAP", "retryGetConfigInfo sleep Interrupted");
                Thread.currentThread().interrupt();
            }
            if (!isConnectedToIotSsid()) {
                result.setError(ErrorConst.ERR_USDK_CURRENT_SSID_IS_NOT_IOT.toError());
                break;
            }
        }
        // A reply that arrives after the deadline is still turned into a timeout, so late data
        // never starts the send stage.
        if (result.getError().sameAs(ErrorConst.RET_USDK_OK) && session.isTimedOut()) {
            result.setError(ErrorConst.ERR_USDK_TIMEOUT.toError());
        }
        uSDKLogger.d("CFG&BD", "BD-INF", "retry get config info end result=" + result.getError());
        return result;
    }

    /**
     * One query limited to 5000 ms. result starts as a timeout error and is passed to the actuator
     * as its fallback; on failure the same object is reused with the received error.
     */
    private CommonResult<SoftApConfigInfo> getConfigInfo() {
        LinearActuator<CommonResult> actuator = new LinearActuator<>();
        CommonResult<SoftApConfigInfo> result = new CommonResult<>();

        result.setError(ErrorConst.ERR_USDK_TIMEOUT.toError());

        CommonResult<SoftApConfigInfo> r = actuator.run(
            () -> requestConfigInfo(actuator, result),
            result,
            5000L);
        return r;
    }

    /**
     * Success hands over the manager's own CommonResult, while failure reuses result so the
     * returned object carries the callback error.
     */
    private void requestConfigInfo(LinearActuator<CommonResult> actuator, CommonResult<SoftApConfigInfo> result) {
        SoftApConfigManager.getInstance()
            .getConfigInfo(false, traceNode2, new ICallback() {

                @Override
                public void onSuccess(Object obj) {
                    handleSuccess((CommonResult<SoftApConfigInfo>) obj);
                }

                public void handleSuccess(CommonResult<SoftApConfigInfo> result) {
                    actuator.setResult(result);
                }

                @Override
                public void onFailure(uSDKError error) {
                    result.setError(error);
                    actuator.setResult(result);
                }
            });
    }

    /**
     * Active path: sendConfigAndBind adds the token and always encrypts the password.
     */
    @Override
    protected void onBindLegacy(IBindCallback<DeviceRecord> callback) {
        sendConfigAndBind(true, callback);
    }

    /**
     * Online path: encryption follows bindInfo's security flag.
     */
    @Override
    protected void onBindLegacyRetry(IBindCallback<DeviceRecord> callback) {
        sendConfigAndBind(false, callback);
    }

    /**
     * Second stage: completes configInfo with the home network settings, sends it to the device,
     * moves the phone off the IoT SSID and then waits for the device locally while binding it. It
     * needs configInfo and configSession from the earlier stages.
     */
    private void sendConfigAndBind(final boolean active, final IBindCallback<DeviceRecord> callback) {

        setActive(active);

        configInfo.setSsid(bindInfo3.getSsid());
        configInfo.setBssid(bindInfo3.getBssid());
        configInfo.setPassword(bindInfo3.getPassword());
        configInfo.setMainGatewayDomain(bindInfo3.getMainGatewayDomain());
        configInfo.setMainGatewayPort(bindInfo3.getMainGatewayPort());
        configInfo.setCountry(bindInfo3.getCountry());

        configSession.setDeviceId(getDeviceId2());
        // Preset so that a timeout during sending reports a missing soft-AP config ack.
        configSession.setLastError(uSDKErrorConst.ERR_USDK_TIMEOUT_WITHOUT_SOFTAPCONFIG_ACK.toError());

        boolean shouldEncryptPassword = bindInfo3.isSecurity();

        if (active) {
            configInfo.setToken(SDKRuntime.getInstance().getToken());
            shouldEncryptPassword = true;
        }

        if (softApConfigNeeded) {
            notifyBindProgress(callback, BindProgress.SEND_CONFIG_INFO);
        }
        // One instant is stored twice: in seconds for the device timestamp (12345678 ms gives
        // 12345) and in milliseconds as the start time used for elapsed-time reports.
        long nowMills = System.currentTimeMillis();
        configInfo.setTimestamp(nowMills / 1000);
        configInfo.setStartTime(nowMills);
        if (softApConfigNeeded) {
            configInfo.setSessionId(getSessionId());
        } else {
            configInfo.setSessionId(0L);
        }

        traceNode2 = DeviceBindTracer.getInstance()
            .buildSoftApSendNode(getDeviceId2(), shouldEncryptPassword, traceNode2);

        CommonResult<ConfigResult> result = configDeviceWithRetry(configInfo, shouldEncryptPassword,
            configSession);
        // On send failure the given callback fails directly; for bindWithSession's adapter this
        // ends the session.
        if (result.getRet() != ErrorConst.RET_USDK_OK) {
            DeviceBindTracer.getInstance()
                .buildSoftApReceiveNode(result.getError().getCode(), getDeviceId2(), (Integer) null, traceNode2);
            CallbackCaller.<DeviceRecord>failure(callback, result.getError());
            return;
        }

        configInfo.setConfigResult(result.getData());
        DeviceBindTracer.getInstance()
            .buildSoftApReceiveNode(0, getDeviceId2(), Integer.valueOf(result.getData().getConfigMode()), traceNode2);

        // Wi-Fi is disconnected and reconnected only when the phone is still on the device's
        // access point after sending.
        configSession.markConfigSent();
        if (isConnectedToIotSsid()) {
            uSDKLogger.d("send soft ap config info success, so disconnect with iot ssid");
            WifiManager wifiManager = (WifiManager) SDKRuntime.getInstance().getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiManager.disconnect();
                wifiManager.reconnect();
            }
        }

        UIPoster.getInstance().post(callback::switchNetworkNotify);

        // Holds the callback for the online path and its local-search branch. Each finishing
        // branch clears it after use, so a branch that finishes later passes null to
        // CallbackCaller instead of the caller's callback.
        final ResultHolder<IBindCallback<DeviceRecord>> sh = new ResultHolder<IBindCallback<DeviceRecord>>();
        sh.setValue(callback);

        // The local search stops waiting once the session deadline has passed.
        TimeoutChecker timeoutChecker = () -> isConfigSessionDone();

        // The local search result is the final outcome only without soft-AP config. With config, a
        // found device opens Wi-Fi state notices and, on the online path, replaces the online bind
        // with a local bind. Search failures are ignored on the config paths, which rely on their
        // own bind calls.
        NewDeviceFinder.getInstance().findDeviceLocalEase(getDeviceId2(), timeoutChecker, new ICallback() {

            @Override
            public void onSuccess(Object obj) {
                handleSuccess((DeviceRecord) obj);
            }

            public void handleSuccess(DeviceRecord data) {
                uSDKLogger.d("SoftAp config local find %s", data.getDevice().getDeviceId());

                if (!softApConfigNeeded) {
                    CallbackCaller.<DeviceRecord>success(callback, data);
                    return;
                }
                openWifiStateNotify();

                if (!active) {
                    // The online bind is interrupted so that only the local bind reports through
                    // sh.
                    PhoneBinder.getInstance().interruptBindOnline();
                    notifyBindProgress(sh.getValue(), BindProgress.BIND_DEVICE);
                    bindWithCallback(data, new ICallback() {

                        @Override
                        public void onSuccess(Object obj) {
                            handleSuccess((DeviceRecord) obj);
                        }

                        public void handleSuccess(DeviceRecord data) {
                            CallbackCaller.<DeviceRecord>success(sh.getValue(), data);
                            sh.setValue(null);
                        }

                        @Override
                        public void onFailure(uSDKError error) {
                            CallbackCaller.<DeviceRecord>onFailure(sh.getValue(), error);
                            sh.setValue(null);
                        }
                    });
                }
            }

            @Override
            public void onFailure(uSDKError error) {
                uSDKLogger.d("SoftAp config local find error<%s>", error.toString());
                if (!softApConfigNeeded) {
                    CallbackCaller.<DeviceRecord>failure(callback, error);
                }
            }
        });

        // Without config there is no separate bind step; the local search callback above finishes
        // the flow.
        if (!softApConfigNeeded) {
            uSDKLogger.d("SoftAp config not needed binding,waiting local find ~");
            return;
        }

        if (active) {
            notifyBindProgress(callback, BindProgress.BIND_DEVICE);

            String deviceId = getDeviceId2();
            // Both bind calls get the session's remaining time minus a margin: 2000 ms here and
            // 6000 ms on the online path; for example, 60000 ms remaining gives 58000 and 54000.
            long dlspTimeout = configSession.getRemainingTime();
            long sessionid = 0;

            // As in onCloudBound, the session ID is sent only for a cancelled task.
            if (isCancelled()) {
                sessionid = getSessionId();
            }
            NewDeviceFinder.getInstance().startBind(deviceId, sessionid, 0, dlspTimeout - 2000, getTraceNode(),
                isCancelled(), configInfo.getStartTime(), getBindTimestamp(), new ICallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        handleSuccess((DeviceRecord) obj);
                    }

                    public void handleSuccess(DeviceRecord data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        callback.onFailure(error);
                    }

                });

        } else {
            // Online path: the result goes through sh and also cancels the local wait for this
            // device, so the local search stops once the online bind has finished.
            PhoneBinder.getInstance()
                .bindDeviceOnline(getDeviceId2(), getBindSecret(), "dName", getSessionId(), 0, true,
                    configSession.getRemainingTime() - 6000, traceNode2, new IBindCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            handleSuccess((DeviceRecord) obj);
                        }

                        public void handleSuccess(DeviceRecord data) {
                            CallbackCaller.<DeviceRecord>success(sh.getValue(), data);
                            sh.setValue(null);
                            NewDeviceFinder.getInstance().cancelLocalWait(getDeviceId2());
                        }

                        @Override
                        public void onFailure(uSDKError error) {
                            CallbackCaller.<DeviceRecord>onFailure(sh.getValue(), error);
                            sh.setValue(null);
                            NewDeviceFinder.getInstance().cancelLocalWait(getDeviceId2());
                        }

                        @Override
                        public void notifyProgress(BindProgress step, String deviceId, String traceId) {
                        }

                        @Override
                        public void switchNetworkNotify() {
                        }

                    });
        }

    }

    /**
     * True once the session deadline has passed; serves as the local search's stop condition.
     */
    private boolean isConfigSessionDone() {
        return configSession.isTimedOut();
    }

    /**
     * The return code is only logged.
     */
    private void openWifiStateNotify() {
        int ret = LocalSearchService.getInstance().openWifiStateNotify(getDeviceId2());
        uSDKLogger.d("SoftAp bind: open wifi state notify ret = %d", ret);
    }

    /**
     * 进度通知
     *
     * @param cmdId 命令ID
     * @param ret 错误码
     */
    @Override
    public void onProgress(int cmdId, int ret) {
        // Every progress code updates bindState. When ErrorCodeTable.isRecoverable returns true
        // for the command and code, the bind fails with ERR_INTERNAL both toward the caller, on
        // the UI thread, and on the session.
        bindState = ErrorCodeTable.getErrorInfo(ret);
        uSDKLogger.d("SoftAp bind: notify bind state: %d, stateCode: %d", cmdId, ret);
        if (ErrorCodeTable.isRecoverable(cmdId, ret)) {
            if (null != bindCallback) {
                postFailure();
            }
            if (configSession != null) {
                configSession.onFailure(ErrorConst.ERR_INTERNAL.toError());
            }
        }
    }

    private void postFailure() {
        UIPoster.getInstance().post(() -> notifyInternalFailure());
    }

    /**
     * Needs bindCallback to be set, which onProgress checks before posting; clearCallback runs
     * after the failure is delivered.
     */
    private void notifyInternalFailure() {
        bindCallback.onFailure(ErrorConst.ERR_INTERNAL.toError());
        bindCallback.clearCallback();
    }

    /**
     * 识别设备是否已被该实例处理。
     *
     * @param deviceId 设备ID
     * @return 处理返回为ture，否则为false。
     */
    @Override
    public boolean accepts(String deviceId) {
        // A device is claimed only after config info arrived and only if its ID equals the
        // reported device ID; blank IDs are never claimed.
        if (StringUtil.isNullOrBlank(deviceId)) {
            return false;
        }
        if (configInfo == null) {
            return false;
        }
        return StringUtil.equals(deviceId, configInfo.getDeviceId());
    }

    /**
     * Binds the locally found device through PhoneBinder's retrying bind, using the device's own
     * IDs and the session's remaining time, and passes both outcomes to callback via
     * CallbackCaller.
     */
    @Override
    protected void bindWithCallback(final DeviceRecord deviceRecord, final ICallback<DeviceRecord> callback) {

        PhoneBinder.getInstance()
            .bindDeviceWithRetry(deviceRecord.getDevice().getDeviceId(), deviceRecord.getDevice().getUplusId(),
                getSessionId(), 0,
                configSession.getRemainingTime(), traceNode2, new ICallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        handleSuccess((DeviceRecord) obj);
                    }

                    public void handleSuccess(DeviceRecord data) {
                        CallbackCaller.<DeviceRecord>success(callback, data);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        CallbackCaller.<DeviceRecord>failure(callback, error);
                    }
                });

    }

    /**
     * Records a trace node for a failed bind. The security version defaults to -1 when the device
     * manager does not know the device, and the protocol label defaults to local unless the
     * error's extended info holds a non-empty prot.
     */
    @Override
    protected void onBindError(uSDKError error) {
        int securityVersion = -1;
        String fmt = "local";
        uSDKDevice uSDKD = uSDKDeviceManager.getSingleInstance().getDevice(getDeviceId2());
        if (uSDKD != null) {
            securityVersion = uSDKD.getSecurityVersion();
        }

        String prot = (String) error.getExtendedInfo().get("prot");
        if (prot != null && !prot.isEmpty()) {
            fmt = prot;
        }
        int bindErrorCode = error.getCode();
        String errorDetails = error.getExtended("args_scode");

        DeviceBindTracer.getInstance()
            .buildBindBySoftApResultNode(bindErrorCode, errorDetails, getDeviceId2(), securityVersion, getTraceNode(),
                fmt);
    }

    /**
     * Starts the trace chain with all bind parameters, or with a default node when bindInfo is
     * null; later trace steps hang off this node.
     */
    @Override
    protected void prepareBind() {
        TraceNode node;
        if (bindInfo3 == null) {
            node = DeviceBindTracer.getInstance().buildBindBySoftApDefaultNode(null);
        } else
            node = DeviceBindTracer.getInstance().buildBindBySoftApNode(bindInfo3.getSsid(),
                bindInfo3.getPassword(),
                bindInfo3.getBssid(), bindInfo3.isSecurity(),
                bindInfo3.isTimerValidInBackground(), bindInfo3.getUplusIds(), bindInfo3.getTimeout(),
                bindInfo3.getMainGatewayDomain(), bindInfo3.getMainGatewayPort(), bindInfo3.getCountry(),
                bindInfo3.getIotDevBssid(), bindInfo3.getAppCsNode());
        setTraceNode(node);
    }

    /**
     * An error mapped from the last progress state takes precedence; base is returned when the
     * mapping gives null.
     */
    @Override
    public uSDKError resolveError(uSDKError base) {
        uSDKError error = ErrorCodeTable.toUSDKError(bindState);
        if (null != error)
            return error;
        return base;
    }

    /**
     * Removes the progress listener added in doBind, so onProgress no longer affects this task.
     */
    @Override
    public void cancel2() {
        ProgressHandler.getInstance().removeListener(this);
    }
}
