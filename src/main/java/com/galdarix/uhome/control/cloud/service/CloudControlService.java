/*
 * Runs the cloud side of device control as one shared instance. It wraps a native cloud client
 * (CloudControlSender) and a P2P resource sender, and turns SDK calls into request objects that
 * BusinessCenter sends; a lambda maps each response's errNo to a uSDKError and reports it through
 * CallbackCaller. The lifecycle moves serviceState from null or NONE through create2 (CREATED),
 * tryStart (STARTED), tryStop (back to CREATED) and tryDelete (NONE). The try methods refuse to
 * run on the main looper, so the public async variants post them to the MessageCommunication
 * handler. Cloud events reach p2pListener through CloudDispatcher and are forwarded to the single
 * FotaCallback, written as trace nodes, or routed to devices by P2P handle through resourceMap,
 * which resubscribeAll rebuilds when the network returns. Connect and disconnect group concurrent
 * callers per device behind an EventBrake, so one native login or logout result reaches every
 * waiting callback.
 */
package com.galdarix.uhome.control.cloud.service;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.net.ConnectStatus;
import com.galdarix.library.common.net.IConnectStatusObserver;
import com.galdarix.library.common.net.NetworkMonitor;
import com.galdarix.library.common.net.PingClient;
import com.galdarix.library.common.net.PingResult;
import com.galdarix.library.common.thread.SerialExecutor;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.AndroidDeviceUtil;
import com.galdarix.library.common.util.NetUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.AttributeArgument;
import com.galdarix.uhome.control.base.api.DeviceBindInfoListener;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.api.NetworkQualityInfo;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.base.device.TracedRequester;
import com.galdarix.uhome.control.base.CloudDeviceBindResult;
import com.galdarix.uhome.control.base.json.OperArgs;
import com.galdarix.uhome.control.base.json.req.CloudBindDeviceReq;
import com.galdarix.uhome.control.base.json.req.CloudGetDeviceBindResultReq;
import com.galdarix.uhome.control.base.json.req.CloudGetDeviceInfoReq;
import com.galdarix.uhome.control.base.json.req.CloudGetDeviceListReq;
import com.galdarix.uhome.control.base.json.req.DeviceOperReq;
import com.galdarix.uhome.control.base.json.req.GetCacheAlarmReq;
import com.galdarix.uhome.control.base.json.req.GetCachePropertyReq;
import com.galdarix.uhome.control.base.json.req.GetModuleInfoReq;
import com.galdarix.uhome.control.base.json.req.UpdateIvIndexReq;
import com.galdarix.uhome.control.base.json.resp.CloudBindDeviceResp;
import com.galdarix.uhome.control.base.json.resp.CloudGetDeviceBindResultResp;
import com.galdarix.uhome.control.base.json.resp.DeviceOperResp;
import com.galdarix.uhome.control.base.json.resp.GetCacheAlarmResp;
import com.galdarix.uhome.control.base.json.resp.GetCachePropertyResp;
import com.galdarix.uhome.control.base.json.resp.GetModuleInfoResp;
import com.galdarix.uhome.control.cloud.api.CloudConnectState;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.cloud.api.DeviceFOTAInfo;
import com.galdarix.uhome.control.cloud.api.DeviceRecord;
import com.galdarix.uhome.control.cloud.api.DeviceVersionInfo2;
import com.galdarix.uhome.control.cloud.api.FOTAInfo;
import com.galdarix.uhome.control.cloud.api.FOTAStatusInfo;
import com.galdarix.uhome.control.cloud.api.FotaCallback;
import com.galdarix.uhome.control.cloud.api.ModuleInfo;
import com.galdarix.uhome.control.cloud.api.ReportCallback;
import com.galdarix.uhome.control.cloud.json.ControlCloudProtocol;
import com.galdarix.uhome.control.cloud.json.req.BoardFOTAReq;
import com.galdarix.uhome.control.cloud.json.req.DeviceStartFotaReq;
import com.galdarix.uhome.control.cloud.json.req.FetchFotaStatusReq;
import com.galdarix.uhome.control.cloud.json.req.GatewayStartPairingReq;
import com.galdarix.uhome.control.cloud.json.req.InitMqttPingReq;
import com.galdarix.uhome.control.cloud.json.req.NewMqttPingReq;
import com.galdarix.uhome.control.cloud.json.req.OpenBindTimeWindowReq;
import com.galdarix.uhome.control.cloud.json.req.SaveDeviceVersionReq;
import com.galdarix.uhome.control.cloud.json.req.UpDeviceVersionInfoReq;
import com.galdarix.uhome.control.cloud.json.resp.FetchFotaStatusResp;
import com.galdarix.uhome.control.cloud.notify.CloudDispatcher;
import com.galdarix.uhome.control.cloud.notify.CloudListener;
import com.galdarix.uhome.control.cloud.ota.FotaService;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.SelfCallTracer;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.util.TraceIdGenerator;
import com.galdarix.uhome.trace.impl.TraceManager;
import com.galdarix.uhome.trace.impl.TraceSystem;
import com.galdarix.uhome.control.base.trace.TraceRecorder;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.IRequestResp;
import com.galdarix.uhome.usdk.base.api.IResultCallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.ProtocolType;
import com.galdarix.uhome.usdk.base.api.SDKManager;
import com.galdarix.uhome.usdk.base.api.SimpleCallback;
import com.galdarix.uhome.usdk.base.api.SystemListener;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.AppMonitor;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.thread.BusinessCenter;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;
import com.galdarix.uhome.usdk.base.trace.SimpleCallbackWrapper;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.ConfigInfo;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;
import com.galdarix.uhome.usdk.base.utils.EventBrake;
import com.galdarix.uhome.usdk.base.utils.RetryDo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * As a SystemListener it receives app and screen state changes. create2 registers it with
 * SDKManager and stopAsync removes it, so foreground events trigger a new MQTT ping only between
 * those two calls.
 */
public class CloudControlService extends BaseControlService implements TracedRequester,SystemListener {

    /**
     * Compared with the state string in onCloudState. Only together with RECONNECT_ERROR_CODE does
     * this tag start the gateway retry loop instead of updating connectState.
     */
    private static final String LINK_TYPE_TAG = "256";

    /**
     * The only native cloud state value that lets requestAllProperty and requestAllAlarm go on.
     * Any other value is recorded by traceCloudOffline and the request is dropped.
     */
    private static final int STATE_ONLINE = 2;

    /**
     * Paired with LINK_TYPE_TAG in onCloudState; a state event that carries both is treated as a
     * reconnect signal and is not parsed into connectState.
     */
    private static final int RECONNECT_ERROR_CODE = -130;

    /**
     * Returned from getUnknownErrorCode, so the base class uses this value for errors it cannot
     * map.
     */
    private static final int ERROR_CLOUD_DEFAULT = -25001;

    /**
     * Allowed moves are create2 to CREATED, tryStart from CREATED to STARTED, tryStop from STARTED
     * to CREATED, and tryDelete from CREATED to NONE. isStarted counts both CREATED and STARTED,
     * while connectDevice needs STARTED exactly.
     */
    enum ServiceState {
        NONE,    // Not created or deleted
        CREATED, // Created or stopped
        STARTED  // Started
    }

    /**
     * Starts as UNCONNECTED in the constructor and then follows onCloudState events.
     * openBindWindow, startPairing and upgradeDeviceVersion require CONNECTED, and the retry loop
     * stops once it reads CONNECT_FAILED.
     */
    private CloudConnectState connectState;

    /**
     * Set in create2 only when a non-empty server is given, lowercased. While it is empty,
     * pingGateway returns without calling its callback.
     */
    private String serverUrl;

    /**
     * Null until the first successful create2. isStarted returns false for null, but
     * disconnectDevice only short-cuts on NONE, so a null state still goes to the native logout.
     */
    private ServiceState serviceState;

    /**
     * One listener at a time. Every forwarding method in p2pListener checks it for null first, so
     * clearing it stops all forwarding without an error.
     */
    private FotaCallback eventListener;

    private com.galdarix.uhome.control.cloud.service.CloudControlSender nativeSender;

    private P2pResourceSender p2pSender;

    /**
     * Keyed by the native P2P handle returned from connect2. Each record keeps what is needed to
     * reconnect (channel id, address, port, password, timeout) plus the owning device id and its
     * subscribed resource names. subscribeResourceInternal fills it, onResourceData reads it,
     * resubscribeAll rebuilds it and unsubscribeInternal prunes it.
     */
    private ConcurrentHashMap<Long, DeviceRecord> resourceMap = new ConcurrentHashMap<>();

    /**
     * Lets onNetworkStatus skip the first network callback. It is set to true and not cleared
     * again, so only the first callback in the life of this instance is skipped.
     */
    private boolean initPingDone = false;

    /**
     * Ensures that only one gateway retry loop runs at a time. The loop's start claims it with
     * compareAndSet, and the loop clears it when a ping has succeeded or the cloud reports
     * CONNECT_FAILED.
     */
    private AtomicBoolean retryRunning;

    /**
     * Holds the MQTT ping timings. loadConfig writes into this same object instead of replacing
     * it, so newPingTask always reads the values from the latest load.
     */
    private ConfigInfo configInfo;

    private String networkId;

    /**
     * Kept as a field so that tryDelete removes the same observer instance that create2 added.
     */
    private final IConnectStatusObserver networkObserver = status -> onNetworkStatus(status);

    /**
     * Runs newPingTask for scheduleNewMqttPing, so ping requests from network changes and from
     * foreground events go through one executor.
     */
    private SerialExecutor pingExecutor;

    /**
     * One Runnable reused for every scheduled ping; it reads configInfo when it runs, not when it
     * is scheduled.
     */
    Runnable newPingTask = () -> runNewMqttPing();

    /**
     * Runs once, through InstanceHolder. It sets up the senders and the initial UNCONNECTED state,
     * registers the protocol and p2pListener, and adds the resubscribe network observer. The ping
     * observer (networkObserver) is added later, in create2.
     */
    private CloudControlService() {
        this.nativeSender = CloudControlSender.getInstance();
        this.p2pSender = P2pResourceSender.getInstance();
        setConnectState(CloudConnectState.UNCONNECTED);
        this.retryRunning = new AtomicBoolean(false);
        this.configInfo = new ConfigInfo();
        ControlCloudProtocol.register();
        CloudDispatcher.getInstance().addListener(p2pListener);
        registerNetworkObserver();
        this.networkId = NetUtil.getNetworkID(SDKRuntime.getInstance().getContext());
        pingExecutor = SerialExecutor.getNewInstance(true);
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, on first access, with class
     * loading giving the thread safety.
     */
    public static CloudControlService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Devices whose channel includes BLE advertising are never synced by this service. All other
     * devices use the base class rule.
     */
    @Override
    protected boolean isSyncable(AbsControlDevice device) {
        if (DeviceChannel.containBleAdv(device.getChannel())) {
            return false;
        }
        return super.isSyncable(device);
    }

    /**
     * Asks the cloud to push cached properties instead of reading them from the device. When the
     * native cloud is not online the trace created here records the states and nothing else
     * happens. When the cache request fails, the base class full read is used as a fallback.
     */
    @Override
    public void requestAllProperty(final AbsControlDevice device) {
        Trace trace = Trace.createDITrace();
        final int status = this.nativeSender.getCaeCloudState();
        if (status != STATE_ONLINE) {
            traceCloudOffline(trace, device, status);
            return;
        }
        final DeviceStatus deviceStatus = device.getStatus();
        uSDKLogger.d("Device %s status is %s when getAllCloudCacheProperty", device.getDevId(),
                deviceStatus.name());
        // Only a CONNECTED device goes on here, while requestAllAlarm also accepts READY.
        // getCacheProperty would fail a READY device at once anyway.
        if (deviceStatus != DeviceStatus.STATUS_CONNECTED) {
            uSDKLogger.d("Device %s status changed!", device.getDevId());
            return;
        }
        // A fresh DI trace is passed here rather than the one created above, so the offline trace
        // and the cache request are separate traces.
        getCacheProperty(device.getDevId(), Trace.createDITrace(), new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                uSDKLogger.d("CTL", "CLOUD", "getAllCloudCacheProperty success");
            }

            @Override
            public void onFailure(uSDKError error) {
                // The status is read again because it may have changed while the cache request was
                // in flight. The base class read is only started if the device is still CONNECTED.
                final DeviceStatus deviceStatus = device.getStatus();
                uSDKLogger.d("Device %s status is %s when getAllProperty", device.getDevId(),
                        deviceStatus.name());
                if (device.getStatus() == DeviceStatus.STATUS_CONNECTED) {
                    CloudControlService.super.requestAllProperty(device);
                }
            }
        });
    }

    /**
     * Same flow as requestAllProperty but for alarms. Both CONNECTED and READY devices may ask,
     * and any failure goes straight to the base class request without checking the status again.
     */
    @Override
    public void requestAllAlarm(final AbsControlDevice device) {
        Trace trace = Trace.createDITrace();
        final int status = this.nativeSender.getCaeCloudState();
        if (status != STATE_ONLINE) {
            traceCloudOffline(trace, device, status);
            return;
        }
        final DeviceStatus deviceStatus = device.getStatus();
        uSDKLogger.d("Device %s status is %s when getAllCloudCacheAlarm", device.getDevId(),
                deviceStatus.name());
        if (deviceStatus != DeviceStatus.STATUS_CONNECTED &&
                deviceStatus != DeviceStatus.STATUS_READY) {
            uSDKLogger.d("Device %s status changed!", device.getDevId());
            return;
        }
        // Unlike requestAllProperty, the trace created above is reused, so the offline check and
        // the request share one trace.
        getCacheAlarm(device.getDevId(), trace, new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                uSDKLogger.d("CTL", "CLOUD", "getAllCloudCacheAlarm success");
            }

            @Override
            public void onFailure(uSDKError error) {
                CloudControlService.super.requestAllAlarm(device);
            }
        });
    }

    /**
     * Checks run in a fixed order: module started, device known, then device availability. Only
     * the availability failure is written through the TraceRecorder. A missing trace while DI
     * tracing is on is only logged and the request still goes out, with an empty trace id.
     */
    public void getCacheAlarm(final String devId, final Trace trace, final ICallback<Void> callback) {
        // 模块未开启
        if (!isStarted()) {
            CallbackCaller.failure(callback, ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }

        final AbsControlDevice device = this.getDevice2(devId);
        if (device == null) {
            uSDKLogger.e("CTL", "CLOUD", "getNetworkQuality device not found in deviceMap ");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError());
            return;
        }

        if (TraceManager.getInstance().isDIEnabled() &&
                (trace == null || TextUtils.isEmpty(trace.getTraceId()))) {
            uSDKLogger.d("CTL", "CLOUD", "enable ditrace,but ditrace is null or traceId is null");
        }

        TraceRecorder recorder = new TraceRecorder(trace, "getCacheAlarm", device);
        uSDKError error = checkDeviceAvailable(device);
        if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
            recorder.report(error);
            CallbackCaller.failure(callback, error);
            return;
        }

        GetCacheAlarmReq req = new GetCacheAlarmReq();
        req.setTimeout(15);
        req.setTraceId(trace == null ? "" : trace.getTraceId());
        req.setNativeSender(this.nativeSender);
        req.setModule(getModuleName());
        req.setDevId(devId);
        // The 15 given here is BusinessCenter's wait, equal to the timeout set on the request
        // itself.
        BusinessCenter.newInstance().sendRequest(req, 15,
                resp -> onCacheAlarmResp(recorder, callback, resp));
    }

    /**
     * The raw errNo is reported to the recorder before branching, so both outcomes are traced. The
     * cast relies on BusinessCenter answering a GetCacheAlarmReq with a GetCacheAlarmResp. Success
     * carries no payload, only the fact that the cloud accepted the request.
     */
    private static void onCacheAlarmResp(TraceRecorder recorder, ICallback callback,
            BasicResp resp) {
        recorder.report(new uSDKError(resp.getErrNo()));
        GetCacheAlarmResp responseEntity = (GetCacheAlarmResp) resp;
        if (responseEntity.getErrNo() != 0) {
            CallbackCaller.failure(callback, ErrorUtil.resp2Error(responseEntity));
            return;
        }
        CallbackCaller.success(callback, null);
    }

    /**
     * Sends a cloud bind for a device using the SDK's current token and an empty device name. The
     * bind result itself is fetched separately through getBindResult.
     */
    public void bindDevice(String devId, String uplusId, long bindCode, int bindCodeFrom,
            int bindTimeout, String traceId, String meshChannelID, ICallback<String> callback) {
        CloudBindDeviceReq req = new CloudBindDeviceReq();
        req.setDevId(devId);
        req.setUplusId(uplusId);
        req.setBindCode(bindCode);
        req.setBindCodeFrom(bindCodeFrom);
        req.setDeviceName("");
        req.setToken(SDKRuntime.getInstance().getToken());
        req.setTimeout(bindTimeout);
        req.setTraceId(traceId);
        req.setMeshDevKey(meshChannelID);
        req.setNativeSender(nativeSender);
        // BusinessCenter waits two seconds longer than the timeout in the request; for example a
        // bindTimeout of 60 gives a wait of 62.
        BusinessCenter.newInstance().sendRequest(req, bindTimeout + 2,
                resp -> onBindDeviceResp(traceId, devId, bindCode, callback, resp));
    }

    /**
     * The protocol is parsed from the response in both branches. On success it is the callback's
     * value; on failure it is attached to the error's extended info under "prot". A trace node is
     * written before either branch, carrying the raw errNo.
     */
    private void onBindDeviceResp(String traceId, String devId, long bindCode, ICallback callback,
            BasicResp resp) {
        CloudBindDeviceResp responseEntity = (CloudBindDeviceResp) resp;
        uSDKError error = ErrorUtil.resp2ErrorNew(responseEntity);
        String protocol = ControlCloudProtocol.parserMethodProtocol(responseEntity.getProtocol());
        traceBindDevice(traceId, Integer.toString(responseEntity.getErrNo()), devId, protocol,
                bindCode);
        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            CallbackCaller.success(callback, protocol);
        } else {
            HashMap<String, String> extendInfo = new HashMap<>(1);
            extendInfo.put("prot", protocol);
            error.setExtendedInfo(extendInfo);
            CallbackCaller.failure(callback, error);
        }
    }

    /**
     * Writes the bind attempt as a DI node under the caller's traceId, with the bind code wrapped
     * in a JSON "ipm" field. Nothing is written when no DI trace can be created.
     */
    private void traceBindDevice(String traceId, String returnCode, String devId, String protocol,
            long bindCode) {
        Trace trace = Trace.createDITrace();
        if (trace == null) {
            return;
        }

        DITraceNode node = new DITraceNode("bind", "bindDevice", devId, returnCode, VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        ipm.put("bindcode",bindCode);
        node.add("sys", TraceSystem.USDK.name());
        node.add("prot", protocol);
        node.add("ipm", ipm.toJSONString());
        trace.addDITraceNode(traceId, node);
    }

    /**
     * Sent without a callback; ignoreResp discards the reply, so callers learn nothing about the
     * outcome here.
     */
    public void queryDeviceList() {
        CloudGetDeviceListReq req = new CloudGetDeviceListReq();
        req.setTimeout(15);
        req.setQueryNum(1);
        req.setNativeSender(nativeSender);
        BusinessCenter.newInstance().sendRequest(req, 15,
                resp -> ignoreResp(resp));
    }

    /**
     * Any exception thrown while building or sending the request is reported as
     * ERR_USDK_INVALID_PARAM. The callback is optional. The same time value serves as the request
     * timeout and as BusinessCenter's wait.
     */
    public void saveDeviceVersion(String devId, String userId,
            String longProductCode,int channel, String companyId, int time, String machineId, ISimpleCallback callback) {
        SaveDeviceVersionReq req = new SaveDeviceVersionReq();
        try {
            req.setModule(getModuleName());
            req.setDevId(devId);
            req.setUplusId(userId);
            req.setLongProductCode(longProductCode);
            req.setChannel(channel);
            req.setCompanyId(companyId);
            req.setTimeout(time);
            req.setMachineID(machineId);
            req.setNativeSender(nativeSender);
            BusinessCenter.newInstance().sendRequest(req, time,
                    resp -> onSaveVersionResp(callback, resp));
        } catch (Exception e) {
            if (callback != null) {
                callback.onCallback(ErrorConst.ERR_USDK_INVALID_PARAM);
            }
        }
    }

    /**
     * Maps the raw errNo straight to an ErrorConst; no data from the response is passed on.
     */
    private static void onSaveVersionResp(ISimpleCallback callback, BasicResp resp) {
        if (callback != null) {
            callback.onCallback(ErrorConst.getErrorConstById(resp.getErrNo()));
        }
    }

    /**
     * Uses a fixed 5 second timeout and an empty trace id. The callback receives only the mapped
     * error code, not device details.
     */
    public void queryDeviceInfo(String devId, ISimpleCallback callback) {
        CloudGetDeviceInfoReq req = new CloudGetDeviceInfoReq();
        req.setTimeout(5);
        req.setQueryNum(1);
        req.setNativeSender(nativeSender);
        req.setDevId(devId);
        req.setTraceId("");
        BusinessCenter.newInstance().sendRequest(req, 5,
                resp -> onQueryDeviceInfoResp(callback, resp));
    }

    private static void onQueryDeviceInfoResp(ISimpleCallback callback, BasicResp resp) {
        if (callback != null) {
            callback.onCallback(ErrorConst.getErrorConstById(resp.getErrNo()));
        }
    }

    public void getBindResult(final String devId, final long bindCode, int bindCodeFrom,
            int bindTimeout, final String traceId, long lastBts, long btsOffset,
            final ICallback<CloudDeviceBindResult> callback) {

        // Taken before the request is built, so the span written by traceBindResult covers the
        // whole round trip to the callback.
        final long startTime = System.currentTimeMillis();
        CloudGetDeviceBindResultReq req = new CloudGetDeviceBindResultReq();
        req.setModule("cloud");
        req.setDevId(devId);
        req.setTimeout(bindTimeout);
        req.setBindCode(bindCode);
        req.setBindCodeFrom(bindCodeFrom);
        req.setTraceId(traceId);
        req.setToken(SDKRuntime.getInstance().getToken());
        req.setNativeSender(nativeSender);
        req.setLastBts(lastBts);
        req.setBtsOffset(btsOffset);
        // As in bindDevice, the wait is bindTimeout + 2 seconds.
        BusinessCenter.newInstance().sendRequest(req, bindTimeout + 2,
                resp -> onBindResultResp(traceId, devId, bindCode, startTime, callback,
                        resp));
    }

    /**
     * A failing response is traced with the requested devId, while a success is traced with the
     * devId returned by the cloud, which is also what the result carries. Failures get the parsed
     * protocol in the extended info under "prot", as bind failures do.
     */
    private void onBindResultResp(String traceId, String devId, long bindCode, long startTime,
            ICallback callback, BasicResp resp) {
        CloudGetDeviceBindResultResp responseEntity = (CloudGetDeviceBindResultResp) resp;
        String protocol = ControlCloudProtocol.parserMethodProtocol(responseEntity.getProtocol());
        if (responseEntity.getErrNo() != 0) {
            traceBindResult(traceId, Integer.toString(responseEntity.getErrNo()), devId, protocol,
                    bindCode, startTime);

            uSDKError error = ErrorUtil.resp2ErrorNew(responseEntity);
            HashMap<String, String> extendInfo = new HashMap<>(1);
            extendInfo.put("prot", protocol);
            error.setExtendedInfo(extendInfo);
            CallbackCaller.failure(callback, error);
            return;
        }

        traceBindResult(traceId, Integer.toString(responseEntity.getErrNo()),
                responseEntity.getDevId(), protocol, bindCode, startTime);

        CloudDeviceBindResult result = new CloudDeviceBindResult();
        result.setProtocol(protocol);
        result.setResult(responseEntity.getResult());
        result.setDevId(responseEntity.getDevId());
        result.setUplusId(responseEntity.getUplusId());
        CallbackCaller.success(callback, result);
    }

    /**
     * The caller's IRequestResp is handed to BusinessCenter directly, so it receives the raw
     * response without error mapping.
     */
    public void updateIvIndex(long ivIndex, long netId, IRequestResp resp) {
        UpdateIvIndexReq req = new UpdateIvIndexReq();
        req.setTimeout(15);
        req.setIvIndex(ivIndex);
        req.setNetId(netId);
        req.setNativeSender(nativeSender);
        BusinessCenter.newInstance().sendRequest(req, 15, resp);
    }

    /**
     * Unlike traceBindDevice, this needs a non-empty traceId and returns early without one. The
     * span is the elapsed milliseconds; a start at 1000 and a response at 3500 gives "2500".
     */
    private void traceBindResult(String traceId, String returnCode, String devId, String protocol,
            long bindCode, long startTime) {
        if (TextUtils.isEmpty(traceId)) {
            uSDKLogger.w("diRespCloudDeviceBindResult:customTraceId is empty,so return");
            return;
        }

        Trace trace = Trace.createDITrace();
        if (trace == null) {
            uSDKLogger.w("diRespCloudDeviceBindResult:diTrace is empty,so return");
            return;
        }
        DITraceNode node = new DITraceNode("bind", "getBindResult", devId, returnCode, VersionManager.getInstance().getSDKVersion());
        JSONObject ipm = new JSONObject();
        ipm.put("bindcode",bindCode);
        node.add("sys", TraceSystem.USDK.name());
        node.add("prot", protocol);
        node.add("dId", devId);
        node.add("span", "" + (System.currentTimeMillis() - startTime));
        node.add("ipm", ipm.toJSONString());
        trace.addDITraceNode(traceId, node);
    }

    /**
     * Follows the same checks as getCacheAlarm, plus one more. A READY device gets an immediate
     * failure callback that carries the RET_USDK_OK error, and no request is sent.
     */
    public void getCacheProperty(final String devId, final Trace trace,
            final ICallback<Void> callback) {
        // 模块未开启
        if (!this.isStarted()) {
            CallbackCaller.failure(callback, ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }

        final AbsControlDevice device = this.getDevice2(devId);
        if (device == null) {
            uSDKLogger.e("CTL", "CLOUD", "getNetworkQuality device not found in deviceMap ");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError());
            return;
        }

        if (TraceManager.getInstance().isDIEnabled() &&
                (trace == null || TextUtils.isEmpty(trace.getTraceId()))) {
            uSDKLogger.d("CTL", "CLOUD", "enable ditrace,but ditrace is null or traceId is null");
        }

        if (device.getStatus() == DeviceStatus.STATUS_READY) {
            CallbackCaller.failure(callback, ErrorConst.RET_USDK_OK.toError());
            return;
        }

        TraceRecorder recorder = new TraceRecorder(trace, "getCacheProperty", device);
        uSDKError error = checkDeviceAvailable(device);
        if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
            recorder.report(error);
            CallbackCaller.failure(callback, error);
            return;
        }

        GetCachePropertyReq req = new GetCachePropertyReq();
        req.setTimeout(15);
        req.setTraceId(trace == null ? "" : trace.getTraceId());
        req.setNativeSender(this.nativeSender);
        req.setModule(getModuleName());
        req.setDevId(devId);
        BusinessCenter.newInstance().sendRequest(req, 15,
                resp -> onCachePropertyResp(recorder, callback, resp));
    }

    /**
     * Mirrors onCacheAlarmResp: the raw errNo is traced first, then the response is cast and
     * mapped with resp2Error on failure.
     */
    private static void onCachePropertyResp(TraceRecorder recorder, ICallback callback,
            BasicResp resp) {
        recorder.report(new uSDKError(resp.getErrNo()));
        GetCachePropertyResp responseEntity = (GetCachePropertyResp) resp;
        if (responseEntity.getErrNo() != 0) {
            CallbackCaller.failure(callback, ErrorUtil.resp2Error(responseEntity));
            return;
        }
        CallbackCaller.success(callback, null);
    }

    /**
     * Records why a full property or alarm read was skipped. The "ipm" JSON holds, under the keys
     * CAECLDST, ClientCLDST, RST and IsFGD, the native cloud state passed in, this service's
     * connect state code, the device status value and 1 or 0 for whether the app is in the
     * foreground. The return code is the fixed string "00000".
     */
    private void traceCloudOffline(Trace trace, AbsControlDevice device, int cloudStatus) {
        if (trace == null) {
            return;
        }
        DITraceNode node = new DITraceNode("common", "CloudOffline", device.getDevId(),
                "00000", VersionManager.getInstance().getSDKVersion());
        Map<String, Object> map = new HashMap<>(4);
        map.put("CAECLDST", cloudStatus);
        map.put("ClientCLDST", getConnectState().getCode());
        map.put("RST", device.getStatus().getValue());
        map.put("IsFGD", AppMonitor.getSingleInstance().isForeground() ? 1 : 0);
        node.add("ipm", JSON.toJSONString(map));
        node.add("sys", TraceSystem.USDK.name());
        node.add("prot", getProtocolName(device));
        node.add("ntype", getNetworkType());
        trace.addDITraceNode(node);
    }

    /**
     * Every network change after the first schedules a new MQTT ping.
     */
    private void onNetworkStatus(ConnectStatus status) {
        if (!initPingDone) {
            initPingDone = true;
            uSDKLogger.d("Init no need trigger new mqtt ping!");
            return;
        }
        scheduleNewMqttPing();
    }

    /**
     * Reads the "new" ping settings from configInfo each time it runs. With the defaults from
     * loadConfig this sends interval 1, receive timeout 2 and retry count 1.
     */
    private void runNewMqttPing() {
        sendNewMqttPing(configInfo.newTimeInterval, configInfo.newRecvTimeout,
                configInfo.newRetryCount);
    }

    private void scheduleNewMqttPing() {
        uSDKLogger.d("tryNewMqttPing");
        pingExecutor.dispatchToThread(newPingTask);
    }

    /**
     * Passes no wait time to BusinessCenter, unlike most requests here. The reply is only logged.
     */
    private void sendNewMqttPing(int timeInterval, int recvTimeout, int retryCount) {
        NewMqttPingReq req = new NewMqttPingReq();
        req.setModule("cloud");
        req.setNativeSender(nativeSender);
        req.setTimeInterval(timeInterval);
        req.setRecvTimeout(recvTimeout);
        req.setRetryCount(retryCount);

        uSDKLogger.d("newMqttPing req :" + req);
        BusinessCenter.newInstance().sendRequest(req, resp -> onNewMqttPingResp(resp));
    }

    private static void onNewMqttPingResp(BasicResp resp) {
        uSDKLogger.d("newMqttPing resp :" + resp.getErrNo());
    }

    /**
     * Configures the native periodic ping. create2 sends it right after loadConfig and whether or
     * not the native user was created. interruptCount is sent as the trigger count.
     */
    public void initMqttPing(int normalInterval, int quickInterval,
            int recvTimeout, int interruptCount) {
        InitMqttPingReq req = new InitMqttPingReq();
        req.setModule("cloud");
        req.setNativeSender(nativeSender);
        req.setNormalTimeInterval(normalInterval);
        req.setQuickTimeInterval(quickInterval);
        req.setRecvTimeout(recvTimeout);
        req.setTriggerCount(interruptCount);

        uSDKLogger.d("initMqttPing req :" + req);
        BusinessCenter.newInstance().sendRequest(req,
                resp -> logDeviceStateResult(resp));
    }

    private static void logDeviceStateResult(BasicResp resp) {
        uSDKLogger.d("initMqttPing resp :" + resp.getErrNo());
    }

    /**
     * True for both CREATED and STARTED, so request methods guarded by it also accept a created
     * but not yet started service. Null and NONE both give false.
     */
    @Override
    protected boolean isStarted() {
        return ServiceState.CREATED == serviceState || ServiceState.STARTED == serviceState;
    }

    /**
     * Stops first only when STARTED, then starts again. Both steps refuse the main looper, which
     * postRestartService avoids by posting this to the MessageCommunication handler. Errors are
     * only logged; each step is also recorded as a self call named disconnectToCloud or
     * connectToCloud.
     */
    private void restartService() {
        SimpleCallbackWrapper callback = new SimpleCallbackWrapper(null);
        if (serviceState == ServiceState.STARTED) {
            SelfCallTracer.traceSelfCallByName("disconnectToCloud", callback);
            ErrorConst ec = this.tryStop();
            if (ec != ErrorConst.RET_USDK_OK) {
                uSDKLogger.e("CTL", "CLOUD", "CloudControlService restartService tryStop error = " + ec);
            }
        }
        SelfCallTracer.traceSelfCallByName("connectToCloud", callback);
        ErrorConst ec = this.tryStart();
        if (ec != ErrorConst.RET_USDK_OK) {
            uSDKLogger.e("CTL", "CLOUD", "CloudControlService restartService tryStart error = " + ec);
        }
    }

    private void postRestartService() {
        MessageCommunication.newInstance().getHandler().post(() -> restartService());
    }

    /**
     * Pings the cloud gateway every 5000 ms, with no limit on attempts, until a ping succeeds or
     * the cloud reports CONNECT_FAILED. The ping callback sets pingSucceeded asynchronously, so a
     * success is only seen at the start of the next round, where the flag is cleared and the round
     * returns without calling next().
     */
    private void retryConnectCloud() {
        new RetryDo.SimpleRetryDo<Void>(RetryDo.forever(), 5 * 1000) {
            private boolean pingSucceeded;

            @Override
            public void start() {
                // The retryRunning gate makes a second reconnect signal a no-op while a loop is
                // already running.
                if (!retryRunning.compareAndSet(false, true)) {
                    return;
                }
                super.start();
            }

            @Override
            public void onceBegin(long time) {
                if (pingSucceeded) {
                    retryRunning.set(false);
                    return;
                }
                // A failed cloud connection ends the loop and writes a networkState trace node
                // with the code -19001 and no device id.
                if (CloudConnectState.CONNECT_FAILED == connectState) {
                    retryRunning.set(false);
                    Trace trace = Trace.createDITrace();
                    if (trace == null) {
                        return;
                    }
                    DITraceNode node = new DITraceNode("common", "networkState", "", "-19001",
                            VersionManager.getInstance().getSDKVersion());
                    node.add("sys", TraceSystem.USDK.name());
                    trace.addDITraceNode(node);
                } else {
                    // next() is called before the ping is sent, so the following round is
                    // requested whatever the ping outcome turns out to be.
                    next();
                    uSDKLogger.d("CTL", "CLOUD", "ping gw start...");
                    pingGateway(new ICallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            uSDKLogger.d("CTL", "CLOUD", "ping gw success");
                            pingSucceeded = true;
                        }

                        @Override
                        public void onFailure(uSDKError error) {
                            uSDKLogger.d("CTL", "CLOUD", "ping gw failure");
                            pingSucceeded = false;
                        }
                    });
                }
            }

            @Override
            public void finish(CommonResult<Void> result) {
            }

        }.start();
    }

    /**
     * Pings the host part of serverUrl once with one 64-byte packet and a 5000 ms timeout. The
     * callback gets success only when that one packet came back; any other count or a ping failure
     * gives uSDKError -1. When serverUrl is empty the callback is never called.
     */
    private void pingGateway(final ICallback<Void> callback) {
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }
        String server = serverUrl.replaceFirst("http(s)?://", "");
        ArrayList<String> pingIps = new ArrayList<>(1);
        pingIps.add(server);
        new PingClient.Builder().urls(pingIps).outTime(5 * 1000).pingPkg(1, 64).enableProgress(
                false).build().pingWithURLs(new PingClient.IPingCallback() {
            @Override
            public void onSuccess(List<PingResult> result) {
                if (result.get(0).getReceiveCount() == 1) {
                    callback.onSuccess(null);
                    return;
                }
                callback.onFailure(new uSDKError(-1));
            }

            @Override
            public void onProgress(double progress) {
            }

            @Override
            public void onFail(String msg) {
                callback.onFailure(new uSDKError(-1));
            }
        });
    }

    private void setConnectState(final CloudConnectState state) {
        this.connectState = state;
    }

    public CloudConnectState getConnectState() {
        return this.connectState;
    }

    /**
     * Replaces any earlier listener. p2pListener reads this field on every event, so a change
     * takes effect for the next event.
     */
    public void setEventListener(final FotaCallback l) {
        this.eventListener = l;
    }

    /**
     * Registered with CloudDispatcher in the constructor. Most events are forwarded to
     * eventListener; P2P data is routed to the device that owns the handle; business events become
     * trace nodes.
     */
    private CloudListener p2pListener = new CloudListener() {
        @Override
        public void onCloudState(String state, int code) {
            // A reconnect signal starts the gateway retry loop unless VersionManager reports
            // isInt, in which case it is dropped. In both cases connectState stays as it was and
            // the listener is not told.
            if (LINK_TYPE_TAG.equals(state) && RECONNECT_ERROR_CODE == code) {
                if (VersionManager.getInstance().isInt()) {
                    return;
                }
                retryConnectCloud();
                return;
            }
            // Any other state string goes through CloudConnectState.parse. The listener receives
            // the parsed state together with the raw code.
            setConnectState(CloudConnectState.parse(state));
            if (Objects.nonNull(eventListener)) {
                eventListener.onConnectStateChange(connectState, code);
            }
        }

        @Override
        public void onBusinessMessage(String message) {
            if (Objects.nonNull(eventListener)) {
                eventListener.onBusinessMessage(message);
            }
        }

        @Override
        public void onTokenBound(final String token, final String devId, final String typeId) {
            if (Objects.nonNull(eventListener)) {
                eventListener.onDeviceBind(token, devId, typeId);
            }
        }

        @Override
        public void onBindingReport(final String dev, final String upid, final String upCodeT,
                                    final int status, final int errNo, final String bindSn) {
        }

        @Override
        public void onTokenInvalid(final String devSN) {
            if (Objects.nonNull(eventListener)) {
                eventListener.onTokenInvalid(devSN);
            }
        }

        @Override
        public void onDeviceUnbind(String token, final String deviceId) {
            if (Objects.nonNull(eventListener)) {
                eventListener.onDeviceUnbind(token, deviceId);
            }
        }

        @Override
        public void onMeshDeviceAdded(final String deviceId, final int elementAddr, final boolean isGroup,
                                 final String uplusId) {
            if (Objects.nonNull(eventListener)) {
                eventListener.onMeshDeviceAdded(deviceId, elementAddr, isGroup, uplusId);
            }
        }

        @Override
        public void onCloudDeviceAdded(final String deviceId, final int online,
                                      final String uplusId, final int stateCode) {
            if (Objects.nonNull(eventListener)) {
                eventListener.onDeviceAdded(deviceId, online, uplusId, stateCode);
            }
        }

        @Override
        public void onDeviceDeleted(final String deviceId, final int errNo, final int reason) {
            if (Objects.nonNull(eventListener)) {
                eventListener.onDeviceDeleted(deviceId, errNo, reason);
            }
        }

        @Override
        public void onCloudBusiness(String traceId, String business, String operation, String system,
                int code) {
            // Writes a node under the traceId supplied by the cloud. The code becomes the return
            // code string, pipe is getConnectType() (always 1 here), and the protocol is fixed to
            // mqtt.
            Trace trace = Trace.createDITrace();
            if (trace != null) {
                DITraceNode node = new DITraceNode(business, operation, "", code + "",
                        VersionManager.getInstance().getSDKVersion());
                node.add("pipe", getConnectType() + "");
                node.add("sys", system);
                node.add("prot", "mqtt");
                trace.addDITraceNode(traceId, node);
            } else {
                uSDKLogger.d("CTL", "CLOUD", "createDITrace failed, ignore traceId = %s, bid = %s",
                        traceId, business);
            }
        }

        @Override
        public void onResourceConnectState(long handle, String transId, int status) {
            uSDKLogger.i("CTL", "P2P", "notifyResourceConnectState handle %d, transId %s, status %d",
                    handle, transId, status);
        }

        @Override
        public void onResourceData(long handle, String transId, String data, int type) {
            // Data is matched to a device in two steps: handle to DeviceRecord, then the record's
            // device id to a device in devices. A miss at either step drops the data with a log.
            DeviceRecord record = resourceMap.get(handle);
            if (record == null) {
                uSDKLogger.e("CTL", "P2P", "get handle<%d> from mResMap fail!!", handle);
                return;
            }
            AbsControlDevice abs = devices.get(record.getDeviceId());
            if (abs == null) {
                uSDKLogger.e("CTL", "P2P", "No this device<%s>!!!", record.getDeviceId());
                return;
            }
            // The cast assumes every device held by this service is a CloudDevice.
            CloudDevice device = (CloudDevice) abs;
            // Type 2 is delivered as a string; every other type is treated as Base64 text, decoded
            // with default flags and delivered as bytes. Undecodable data is logged and dropped.
            if (type == 2) {
                ReportCallback receiver = device.getStatusHelper();
                if (receiver == null) {
                    uSDKLogger.e("CTL", "P2P", "receiver is null");
                } else {
                    receiver.onStringData(transId, data);
                }
            } else {
                byte[] binaryMessage;
                try {
                    binaryMessage = Base64.decode(data, Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    uSDKLogger.e("CTL", "P2P", "Base64 decode fail when notifyResourceData!!! -> %s", e);
                    return;
                }
                ReportCallback receiver = device.getStatusHelper();
                if (receiver == null) {
                    uSDKLogger.e("CTL", "P2P", "receiver is null");
                } else {
                    receiver.onBinaryData(transId, binaryMessage);
                }
            }
        }

        @Override
        public void onResourceEvent(final long handle, final int event) {
            uSDKLogger.i("CTL", "P2P", "notifyResourceEvent handle %d, event %d", handle,
                    event);
        }

        // The cloud's error number is wrapped with the status in a FOTAStatusInfo and pushed to
        // the device; unknown devices are logged and ignored.
        @Override
        public void onFotaStatus(String devId, int errorNo, int status) {
            CloudDevice remoteDevice = (CloudDevice) CloudControlService.this.devices.get(devId);
            if (remoteDevice == null) {
                uSDKLogger.e("CTL", "FOTA", "notifyFOTAStatus with a null remote device");
                return;
            }
            FOTAStatusInfo fotaStatusInfo = new FOTAStatusInfo(status, new uSDKError(errorNo));
            remoteDevice.notifyFotaStatus(fotaStatusInfo);
        }
    };

    private static class InstanceHolder {

        private static final CloudControlService INSTANCE = new CloudControlService();
    }

    /**
     * Copies the loaded values into the existing configInfo object field by field, so newPingTask
     * sees them. Without a stored config the defaults are: init normal 10, quick 5, receive
     * timeout 2, trigger count 3; new interval 1, receive timeout 2, retry count 1.
     */
    private void loadConfig() {
        ConfigInfo timeInterval = ConfigInfo.loadConfigInfo();
        if (timeInterval != null) {
            uSDKLogger.d("configInfo set :" + configInfo);
            configInfo.initNormalTimeInterval = timeInterval.initNormalTimeInterval;
            configInfo.initQuickTimeInterval = timeInterval.initQuickTimeInterval;
            configInfo.initRecvTimeout = timeInterval.initRecvTimeout;
            configInfo.initTriggerCount = timeInterval.initTriggerCount;
            configInfo.newTimeInterval = timeInterval.newTimeInterval;
            configInfo.newRecvTimeout = timeInterval.newRecvTimeout;
            configInfo.newRetryCount = timeInterval.newRetryCount;
        } else {
            configInfo.initNormalTimeInterval = 10;
            configInfo.initQuickTimeInterval = 5;
            configInfo.initRecvTimeout = 2;
            configInfo.initTriggerCount = 3;

            configInfo.newTimeInterval = 1;
            configInfo.newRecvTimeout = 2;
            configInfo.newRetryCount = 1;
        }
    }

    /**
     * This observer is added once in the constructor. tryDelete removes only networkObserver, so
     * this one stays registered for the life of the instance.
     */
    private void registerNetworkObserver() {
        NetworkMonitor.getSingleInstance()
                .addNetworkObserve(SDKRuntime.getInstance().getContext(),
                        status -> onNetworkAvailable(status));
    }

    /**
     * Only a change to an available network triggers resubscribeAll; losing the network changes
     * nothing here.
     */
    private void onNetworkAvailable(ConnectStatus status) {
        if (status.isAvailable()) {
            resubscribeAll();
        }
    }

    /**
     * Runs on a background thread from subscribeResourceAsync. findHandle reuses an open P2P
     * connection whose channel id matches the response's; 0 means none, so connect2 opens one and
     * its JSON reply gives errNo and the new handle. A connect error returns at once and records
     * nothing.
     */
    private ErrorConst subscribeResourceInternal(String devId, DeviceOperResp responseEntity,
            String res, int timeout) {

        long handle = findHandle(responseEntity.getChannelId());
        if (handle == 0) {
            String p2pConnectResult = this.p2pSender.connect2(SDKRuntime.getInstance().getClientId(),
                    responseEntity.getAddr(), responseEntity.getPort(), responseEntity.getChannelId(),
                    responseEntity.getPassword());
            final JSONObject jsonObj = JSON.parseObject(p2pConnectResult);
            int returnCode = jsonObj.getIntValue("errNo");
            handle = jsonObj.getLongValue("handle");
            if (returnCode != 0) {
                return ErrorConst.getErrorConstById(returnCode);
            }
            // A record is created only once per handle, and its subscription list starts empty.
            DeviceRecord p2pResource = resourceMap.get(handle);
            if (p2pResource == null) {
                p2pResource = new DeviceRecord();
                p2pResource.setChannelId(responseEntity.getChannelId());
                p2pResource.setAddress(responseEntity.getAddr());
                p2pResource.setPort(responseEntity.getPort());
                p2pResource.setPassword(responseEntity.getPassword());
                p2pResource.setHandle(handle);
                p2pResource.setDeviceId(devId);
                p2pResource.setSubscriptions(new ArrayList<>());
                p2pResource.setTimeout(timeout);
                resourceMap.put(handle, p2pResource);
            }
            // The name is added before the native subscribe below, so it stays listed even if that
            // call fails, and resubscribeAll will send it again.
            p2pResource.addSubscription(res);
        } else {
            // When a handle is found but its record has gone, the subscription is still sent below
            // but is not recorded.
            DeviceRecord existing = resourceMap.get(handle);
            if (existing != null) {
                existing.addSubscription(res);
            }
        }

        // The native subscribe returns an int code, mapped to an ErrorConst as the task's result.
        return ErrorConst.getErrorConstById(this.p2pSender.subscribeResource2(handle, res, timeout));
    }

    /**
     * Runs subscribeResourceInternal in the background and answers in onPostExecute. On success
     * the record is looked up again by channel id, because the handle is not returned from the
     * background step; a record missing at that point gives ERR_INTERNAL. A null callback skips
     * all reporting, but the subscription still happens.
     */
    private void subscribeResourceAsync(final String devId, final DeviceOperResp responseEntity,
            final String res, final int timeout, final IResultCallback<DeviceRecord> callback) {
        final uSDKAsyncTask<Void, Void, ErrorConst> task = new uSDKAsyncTask<Void, Void, ErrorConst>(-2) {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return subscribeResourceInternal(devId, responseEntity, res, timeout);
            }

            @Override
            protected void onPostExecute(ErrorConst result) {
                handleSubscribeResult(result);
            }

            protected void handleSubscribeResult(ErrorConst result) {
                if (callback == null) {
                    return;
                }

                if (result != ErrorConst.RET_USDK_OK) {
                    callbackWithError(result, callback);
                    return;
                }
                DeviceRecord p2pResource = resourceMap.get(findHandle(responseEntity.getChannelId()));
                if (p2pResource == null) {
                    callbackWithError(ErrorConst.ERR_INTERNAL, callback);
                    return;
                }

                callback.onSuccess(p2pResource);
            }
        };
        task.execute();
    }

    /**
     * Rebuilds every P2P connection after the network returns. The map is copied and cleared
     * first, so a record whose reconnect fails is dropped, and a successful one is stored again
     * under its new handle. Data arriving while the rebuild runs finds no record and is logged and
     * discarded by onResourceData.
     */
    private void resubscribeAll() {
        if (this.resourceMap == null || this.resourceMap.size() == 0) {
            return;
        }
        new uSDKAsyncTask<Void, Void, Void>(-2) {
            @Override
            protected Void doInBackground(Void... params) {
                Map<Long, DeviceRecord> tempMap = new HashMap<>(resourceMap);
                resourceMap.clear();
                for (DeviceRecord res : tempMap.values()) {
                    if (res == null)
                        continue;
                    // The old handle is disconnected before connect2, and every stored name is
                    // subscribed again; the results of those subscribe calls are only logged.
                    p2pSender.disconnect(res.getHandle());
                    String p2pConnectResult = p2pSender.connect2(SDKRuntime.getInstance().getClientId(),
                            res.getAddress(), res.getPort(), res.getChannelId(), res.getPassword());
                    final JSONObject jsonObj = JSON.parseObject(p2pConnectResult);
                    int returnCode = jsonObj.getIntValue("errNo");
                    long handle = jsonObj.getLongValue("handle");
                    if (returnCode != 0) {
                        continue;
                    }
                    res.setHandle(handle);
                    for (String resName : res.getSubscriptions()) {
                        int ret = p2pSender.subscribeResource2(res.getHandle(), resName, res.getTimeout());
                        uSDKLogger.d("CTL","P2P", "reSubscribe handle:%d, res:%s, return:%d", res.getHandle(), resName, ret);
                    }
                    resourceMap.put(handle, res);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Matches the argument against each record's channel id, not its device id, and returns the
     * first match's handle, or 0 when none match. resourceMap has no defined order, so with two
     * records on one channel id either could be returned.
     */
    private long findHandle(String devId) {
        for (DeviceRecord e : resourceMap.values()) {
            if (e == null)
                continue;
            if (e.getChannelId().equals(devId)) {
                return e.getHandle();
            }
        }
        return 0;
    }

    /**
     * Subscribing takes two requests: a getResInfo operation asks the cloud for the P2P address,
     * port, channel id and password of resName, and then onSubscribeResp connects and subscribes
     * in the background. The device is read from devices directly. Without a DI trace the trace id
     * is null, not empty as in the cache requests.
     */
    public void subscribeResource(String devId, String resName, int timeout,
            IResultCallback<DeviceRecord> callback) {
        if (!isStarted()) {
            callbackWithError(ErrorConst.ERR_MODULE_UNSTARTED, callback);
            return;
        }

        AbsControlDevice device = this.devices.get(devId);
        if (device == null) {
            uSDKLogger.e("CTL","P2P", "subscribeResource device not found in deviceMap ");
            callbackWithError(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND, callback);
            return;
        }
        Trace trace = Trace.createDITrace();

        TraceRecorder recorder = new TraceRecorder(trace, "getResInfo", device);
        DeviceOperReq req = newDeviceOperReq();
        req.setNativeSender(nativeSender);
        req.setDevId(devId);
        req.setOp("getResInfo");
        ArrayList<OperArgs> args = new ArrayList<>(1);
        // resName is passed as both constructor arguments of OperArgs.
        OperArgs arg = new OperArgs(resName, resName);
        args.add(arg);
        req.setArgs(args);
        req.setTimeout(15);
        req.setTraceId(trace == null ? null : trace.getTraceId());
        BusinessCenter.newInstance().sendRequest(req, 15,
                resp -> onSubscribeResp(recorder, callback, devId, resName, timeout, resp));
    }

    /**
     * An errNo from getResInfo is mapped with getErrorConstById and reported; on success the whole
     * response goes on, because subscribeResourceInternal needs its connection details.
     */
    private void onSubscribeResp(TraceRecorder recorder, IResultCallback callback, String devId,
            String resName, int timeout, BasicResp resp) {
        final DeviceOperResp responseEntity = (DeviceOperResp) resp;
        recorder.report(new uSDKError(responseEntity.getErrNo()));
        if (responseEntity.getErrNo() != 0) {
            callbackWithError(ErrorConst.getErrorConstById(responseEntity.getErrNo()), callback);
            return;
        }

        subscribeResourceAsync(devId, responseEntity, resName, timeout, callback);
    }

    /**
     * The work is posted to the MessageCommunication handler, so the caller's thread is not
     * blocked by the native unsubscribe or disconnect.
     */
    public void unsubscribeResource(String devId, String res, ISimpleCallback callback) {
        MessageCommunication.newInstance().getHandler()
                .post(() -> unsubscribeInternal(devId, res, callback));
    }

    /**
     * Finds the record for this device that lists the resource; if several match, the last one
     * scanned is used. With no match the callback gets ERR_INTERNAL. The native unsubscribe result
     * is not checked. When the last name is removed the connection is closed and its record
     * dropped, so a P2P connection lasts as long as it has at least one subscription.
     */
    private void unsubscribeInternal(String devId, String res, ISimpleCallback callback) {
        DeviceRecord p2pResource = null;

        for (DeviceRecord resource : resourceMap.values()) {
            if (resource.getDeviceId().equals(devId) && resource.getSubscriptions().contains(res)) {
                p2pResource = resource;
            }
        }
        if (p2pResource == null) {
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_INTERNAL);
            return;
        }
        this.p2pSender.unsubscribeResource2(p2pResource.getHandle(), res);
        p2pResource.removeSubscription(res);
        if (p2pResource.getSubscriptions().isEmpty()) {
            this.p2pSender.disconnect(p2pResource.getHandle());
            resourceMap.remove(p2pResource.getHandle());
        }
        CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
    }

    /**
     * Delegated to FotaService with a fixed 30 as the timeout argument.
     */
    public void getFotaInfo(final String devId, final ICallback<FOTAInfo> callback) {
        FotaService.checkFotaInfo(devId, 30, callback);
    }

    /**
     * With a zero errNo the request worked, and the error reported is the device's upgrade error
     * number; otherwise the response's own error is converted. For a null response it returns
     * null, which the caller turns into ERR_INTERNAL.
     */
    private FOTAStatusInfo toFotaStatusInfo(FetchFotaStatusResp respEntity) {
        if (respEntity == null) {
            return null;
        }
        uSDKError error;
        if (respEntity.getErrNo() == 0) {
            error = new uSDKError(respEntity.getUpgradeErrNo());
        } else {
            error = ErrorUtil.resp2ErrorNew(respEntity);
        }

        return new FOTAStatusInfo(respEntity.getStatus(), error);
    }

    /**
     * An empty devId fails without a request. Each call gets a fresh trace id, and no wait time is
     * passed to BusinessCenter.
     */
    public void fetchFotaStatus(String devId, ICallback<FOTAStatusInfo> callback) {
        if (TextUtils.isEmpty(devId)) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        FetchFotaStatusReq req = new FetchFotaStatusReq();
        req.setTimeout(15);
        req.setDevId(devId);
        req.setNativeSender(nativeSender);
        req.setTraceId(TraceIdGenerator.generate());
        BusinessCenter.newInstance().sendRequest(req, resp -> onFetchFotaStatusResp(callback, resp));
    }

    private void onFetchFotaStatusResp(ICallback callback, BasicResp resp) {
        uSDKError error = ErrorUtil.resp2Error(resp);
        if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
            CallbackCaller.failure(callback, error);
            return;
        }

        FOTAStatusInfo fotaStatusInfo = toFotaStatusInfo((FetchFotaStatusResp) resp);
        if (fotaStatusInfo == null) {
            CallbackCaller.failure(callback, ErrorConst.ERR_INTERNAL.toError());
        } else {
            CallbackCaller.success(callback, fotaStatusInfo);
        }
    }

    public void getModuleInfo(final String devId, final int timeout,
            final ICallback<ModuleInfo> callback) {

        // The range 5 to 120 is inclusive: 5 and 120 pass, 4 and 121 fail. This check comes before
        // the null callback check, so an out of range call with a null callback is handed to
        // CallbackCaller.
        if (timeout < 5 || timeout > 120) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        // With a valid timeout and no callback, nothing is sent, because no one could receive the
        // result.
        if (callback == null) {
            uSDKLogger.d("getModuleInfo with null callback");
            return;
        }

        GetModuleInfoReq req = new GetModuleInfoReq();
        req.setModule("cloud");
        req.setTimeout(timeout);
        req.setDevId(devId);
        req.setNativeSender(nativeSender);
        BusinessCenter.newInstance().sendRequest(req, timeout,
                resp -> onModuleInfoResp(callback, resp));
    }

    /**
     * Copies the access type, machine id and hardware and software types and versions into a
     * ModuleInfo; nothing is copied when resp2Error reports a failure.
     */
    private static void onModuleInfoResp(ICallback callback, BasicResp resp) {
        uSDKError error = ErrorUtil.resp2Error(resp);
        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            GetModuleInfoResp responseEntity = (GetModuleInfoResp) resp;
            ModuleInfo info = new ModuleInfo();
            info.setDeviceAccessType(responseEntity.getAccessType());
            info.setMachineId(responseEntity.getMachineId());
            info.setHardwareType(responseEntity.getHardwareType());
            info.setHardwareVer(responseEntity.getHardwareVer());
            info.setSoftwareType(responseEntity.getSoftwareType());
            info.setSoftwareVer(responseEntity.getSoftwareVer());
            CallbackCaller.success(callback, info);
        } else {
            CallbackCaller.failure(callback, error);
        }
    }

    /**
     * Checks run in order: FOTA info present, devId not empty, then an upgrade needed. The upgrade
     * package URL, digest, key, their algorithms and size are copied from FOTAInfo, the FOTA
     * timeout is fixed at 15, and a fresh trace id is used.
     */
    public void startBoardFota(String devId, FOTAInfo fotaInfo, ICallback<Void> callback) {
        if (fotaInfo == null) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_FOTA_INFO_IS_NULL.toError());
            return;
        }
        if (TextUtils.isEmpty(devId)) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        if (!fotaInfo.isNeedFOTA()) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_DONT_NEED_FOTA.toError());
            return;
        }

        BoardFOTAReq req = new BoardFOTAReq();
        req.setNativeSender(nativeSender);
        req.setDevId(devId);
        req.setTimeout(15);
        req.setFotaTimeout(15);
        req.setDigestAlg(fotaInfo.getDigestAlg());
        req.setDigest(fotaInfo.getDigest());
        req.setUrl(fotaInfo.getUpgradePackageURL());
        req.setKeyAlg(fotaInfo.getKeyAlg());
        req.setKey(fotaInfo.getKey());
        req.setSize(fotaInfo.getSize());
        req.setTraceId(TraceIdGenerator.generate());
        BusinessCenter.newInstance().sendRequest(req, 15,
                resp -> onBoardFotaResp(callback, resp));
    }

    private static void onBoardFotaResp(ICallback callback, BasicResp resp) {
        uSDKError error = ErrorUtil.resp2Error(resp);
        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            CallbackCaller.success(callback, null);
        } else {
            CallbackCaller.failure(callback, error);
        }
    }

    /**
     * Needs non-null info with both a firmware id and a trace id; otherwise it fails with
     * ERR_USDK_INVALID_PARAM and sends nothing. The trace id from the info is used on the request,
     * not a generated one.
     */
    public void startDeviceFota(String devId, DeviceFOTAInfo fotaInfo, ICallback<Void> callback) {
        if (fotaInfo != null && !TextUtils.isEmpty(fotaInfo.getFirmwareID()) &&
                !TextUtils.isEmpty(fotaInfo.getTraceID())) {
            // 设备升级
            DeviceStartFotaReq req = new DeviceStartFotaReq();
            req.setNativeSender(nativeSender);
            req.setDevId(devId);
            req.setTimeout(15);
            req.setFirmwareID(fotaInfo.getFirmwareID());
            req.setTraceId(fotaInfo.getTraceID());
            BusinessCenter.newInstance().sendRequest(req, 15,
                    resp -> onDeviceFotaResp(callback, resp));
        } else {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
        }
    }

    private static void onDeviceFotaResp(ICallback callback, BasicResp resp) {
        uSDKError error = ErrorUtil.resp2Error(resp);
        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            CallbackCaller.success(callback, null);
        } else {
            CallbackCaller.failure(callback, error);
        }
    }

    public void openBindWindow(Trace trace, ICallback<Void> callback) {
        // The trace id is worked out before the connection check; with no trace a new id is
        // generated.
        String traceId = trace == null ? TraceIdGenerator.generate() : trace.getTraceId();

        // Only a CONNECTED cloud may open the bind window; any other state fails with
        // ERR_USDK_CLOUD_OFFLINE.
        if (getConnectState() != CloudConnectState.CONNECTED) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_CLOUD_OFFLINE.toError());
            return;
        }
        OpenBindTimeWindowReq req = new OpenBindTimeWindowReq();
        req.setTimeout(15);
        req.setTraceId(traceId);
        req.setNativeSender(this.nativeSender);
        BusinessCenter.newInstance().sendRequest(req, 15,
                resp -> onOpenBindWindowResp(callback, resp));
    }

    private static void onOpenBindWindowResp(ICallback callback, BasicResp resp) {
        uSDKError error = ErrorUtil.resp2Error(resp);
        uSDKLogger.d("CTL", "CLOUD", "bind camera open user window error : %s", error);
        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            CallbackCaller.success(callback, null);
        } else {
            CallbackCaller.failure(callback, error);
        }
    }

    /**
     * Needs the module started and the cloud CONNECTED. Here a disconnected cloud gives
     * ERR_USDK_CLOUD_COMMON_ERROR, not the offline error used by openBindWindow. The request uses
     * a fixed 5 second timeout and wait.
     */
    public void startPairing(final String devId, final String upid, final String upCodeT,
            final String extendInfo, final String bindSn, final ICallback<Void> callback) {
        // SDK没启动
        if (!isStarted()) {
            CallbackCaller.failure(callback, ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }

        if (getConnectState() != CloudConnectState.CONNECTED) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError());
            return;
        }
        GatewayStartPairingReq req = new GatewayStartPairingReq();
        req.setNativeSender(nativeSender);
        req.setDevId(devId);
        req.setUpid(upid);
        req.setUpCodeT(upCodeT);
        req.setExtendInfo(extendInfo);
        req.setBindSn(bindSn);
        req.setTimeout(5);
        BusinessCenter.newInstance().sendRequest(req, 5,
                resp -> onStartPairingResp(devId, callback, resp));
    }

    private static void onStartPairingResp(String devId, ICallback callback, BasicResp resp) {
        uSDKError error = ErrorUtil.resp2Error(resp);
        uSDKLogger.d("CTL", "CLOUD", "startPairing devId<%s> error : %s", devId, error);
        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            CallbackCaller.success(callback, null);
        } else {
            CallbackCaller.failure(callback, error);
        }
    }

    /**
     * Needs a CONNECTED cloud, and versionInfo must not be null because its fields are read
     * directly. The same timeout is used for the request and for BusinessCenter's wait.
     */
    public void upgradeDeviceVersion(int timeout, String devId, DeviceVersionInfo2 versionInfo,
            SimpleCallback callback) {
        if (getConnectState() != CloudConnectState.CONNECTED) {
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_CLOUD_OFFLINE.toError());
            return;
        }
        UpDeviceVersionInfoReq req = new UpDeviceVersionInfoReq();
        req.setTimeout(timeout);
        req.setDevId(devId);
        req.setSoft(versionInfo.getSoftType());
        req.setSoftVer(versionInfo.getSoftVer());
        req.setHard(versionInfo.getHardType());
        req.setHardVer(versionInfo.getHardVer());
        req.setDevVers(versionInfo.getDevVers());
        req.setNativeSender(nativeSender);
        req.setType(versionInfo.getType());
        req.setMac(versionInfo.getMac());
        BusinessCenter.newInstance().sendRequest(req, timeout,
                resp -> onUploadVersionInfoResp(callback, resp));
    }

    /**
     * Converts with resp2ErrorNew and passes the error straight to the callback, success included;
     * a null callback is skipped.
     */
    private static void onUploadVersionInfoResp(SimpleCallback callback, BasicResp resp) {
        uSDKError error = ErrorUtil.resp2ErrorNew(resp);
        if (callback != null) {
            callback.onCallback(error);
        }
    }

    /**
     * Coming to the foreground schedules a new MQTT ping; going to the background does nothing.
     */
    @Override
    public void onAppStateChanged(boolean foreground) {
        if (foreground) {
            scheduleNewMqttPing();
        }
    }

    @Override
    public void onScreenStateChanged(boolean isLight) {
    }

    /**
     * Accepts a token only while CREATED or STARTED. A null token is sent as an empty string; the
     * log shows the mask only when the token is non-empty. A non-zero native return is mapped to
     * its ErrorConst.
     */
    public uSDKError setToken2(String token) {
        if (this.serviceState != ServiceState.CREATED && this.serviceState != ServiceState.STARTED) {
            uSDKLogger.d("CTL", "CLOUD", "CloudControlService create already create");
            return ErrorConst.ERR_MODULE_STOPPED.toError();
        }
        String key = token == null ? "" : token;
        // the token is a credential, so only a mask goes to the log
        String maskedKey = key.isEmpty() ? "" : "******";
        uSDKLogger.d("CTL", "CLOUD", "CloudControlService setToken(%s)", maskedKey);
        int ret = this.nativeSender.setUserToken(key);
        uSDKLogger.d("CTL", "CLOUD", "CloudControlService setToken(%s) ret %d.", maskedKey, ret);
        if (ret != 0) {
            return ErrorConst.getErrorConstById(ret).toError();
        }
        return uSDKError.RET_USDK_OK;
    }

    /**
     * Returns OK at once when already CREATED or STARTED, leaving serverUrl and the native user as
     * they are. Otherwise it creates the native user with a client id from AndroidDeviceUtil, then
     * loads the ping config and sends the init ping whatever the native result. A failed create
     * returns its error and leaves the state unchanged.
     */
    public ErrorConst create2(final int type, final String conf, final String server,
            final int clientType) {

        if (isStarted()) {
            uSDKLogger.d("CTL", "CLOUD", "CloudControlService create already create");
            return ErrorConst.RET_USDK_OK;
        }

        if (server != null && !server.isEmpty()) {
            serverUrl = server.toLowerCase();
        }
        String key = AndroidDeviceUtil.getNewClientId(SDKRuntime.getInstance().getContext());
        uSDKLogger.d("CTL", "CLOUD", "CloudControlService create(%s,%s,%s,%d)", key, conf,
                server, clientType);
        int returnValue = nativeSender.createUser(key, type, conf, server, clientType);
        uSDKLogger.d("CTL", "CLOUD", "CloudControlService create(%s,%s,%s,%d) ret %d.", key,
                conf, server, clientType, returnValue);

        loadConfig();
        initMqttPing(configInfo.initNormalTimeInterval, configInfo.initQuickTimeInterval,
                configInfo.initRecvTimeout, configInfo.initTriggerCount);

        if (returnValue != 0) {
            return ErrorConst.getErrorConstById(returnValue);
        }
        // The state must be CREATED before startAsync, because tryStart only starts from CREATED.
        // The ping observer and the system listener are added only after a successful create.
        this.serviceState = ServiceState.CREATED;
        startAsync(ec -> logStartResult(ec));
        NetworkMonitor.getSingleInstance()
                .addNetworkObserve(SDKRuntime.getInstance().getContext(), networkObserver);
        SDKManager.getInstance().addSystemListener(this);
        return ErrorConst.RET_USDK_OK;
    }

    private static void logStartResult(ErrorConst ec) {
        uSDKLogger.d("CloudControlService start ret:" + ec);
    }

    /**
     * Posts tryDelete to the MessageCommunication handler and reports its result; a null callback
     * is logged and skipped.
     */
    public void deleteAsync(ISimpleCallback callback) {
        MessageCommunication.newInstance().getHandler().post(() -> dispatchDeleteCallback(callback));
    }

    private void dispatchDeleteCallback(ISimpleCallback callback) {
        ErrorConst ec = this.tryDelete();
        if (callback == null) {
            uSDKLogger.i("CTL", "CLOUD", "userDelete callback is null,so give up this callback.");
        } else {
            CallbackCaller.simpleCallback(callback, ec);
        }
    }

    /**
     * Deletes only from CREATED, so a STARTED service must be stopped first or ERR_MODULE_STOPPED
     * is returned. The ping network observer is removed before the native user is deleted. The
     * native delete has no return value, so the state always becomes NONE once this point is
     * reached.
     */
    public ErrorConst tryDelete() {
        if (this.serviceState != ServiceState.CREATED) {
            return ErrorConst.ERR_MODULE_STOPPED;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("CTL", "CLOUD", "tryDelete error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }
        NetworkMonitor.getSingleInstance()
                .rmNetworkObserve(SDKRuntime.getInstance().getContext(), networkObserver);

        uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryDelete");
        this.nativeSender.deleteUser();
        uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryDelete ret <void>.");

        this.serviceState = ServiceState.NONE;
        return ErrorConst.RET_USDK_OK;
    }

    /**
     * Posts tryStart to the MessageCommunication handler; create2 uses this to start right after a
     * successful create.
     */
    public void startAsync(ISimpleCallback callback) {
        MessageCommunication.newInstance().getHandler().post(() -> dispatchStartCallback(callback));
    }

    private void dispatchStartCallback(ISimpleCallback callback) {
        ErrorConst ec = this.tryStart();
        if (callback == null) {
            uSDKLogger.i("CTL", "CLOUD", "userStart callback is null,so give up this callback.");
        } else {
            CallbackCaller.simpleCallback(callback, ec);
        }
    }

    /**
     * Starts only from CREATED and never on the main looper. The state moves to STARTED only when
     * the native start returns OK; other codes are mapped and returned with the state unchanged.
     */
    private ErrorConst tryStart() {
        if (serviceState != ServiceState.CREATED) {
            return ErrorConst.ERR_MODULE_UNSTARTED;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("CTL", "CLOUD", "tryStart error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryStart.");
        int ret = this.nativeSender.startUser();
        uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryStart ret %d.", ret);

        ErrorConst ec = ErrorConst.getErrorConstById(ret);
        if (ec == ErrorConst.RET_USDK_OK) {
            this.serviceState = ServiceState.STARTED;
        }

        return ec;
    }

    /**
     * The system listener is removed at once, before the stop runs, so foreground pings stop even
     * if tryStop later fails.
     */
    public void stopAsync(ISimpleCallback callback) {
        SDKManager.getInstance().rmSystemListener(this);
        MessageCommunication.newInstance().getHandler().post(() -> dispatchStopCallback(callback));
    }

    private void dispatchStopCallback(ISimpleCallback callback) {
        ErrorConst ec = this.tryStop();
        if (callback == null) {
            uSDKLogger.i("CTL", "CLOUD", "userStop callback is null,so give up this callback.");
        } else {
            CallbackCaller.simpleCallback(callback, ec);
        }
    }

    /**
     * Stops only from STARTED and never on the main looper; the state goes back to CREATED only
     * when the native stop returns OK.
     */
    public ErrorConst tryStop() {
        if (this.serviceState != ServiceState.STARTED) {
            return ErrorConst.ERR_MODULE_STOPPED;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("CTL", "CLOUD", "tryStop error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryStop");
        int ret = this.nativeSender.stopUser();
        uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryStop ret %d.", ret);

        ErrorConst ec = ErrorConst.getErrorConstById(ret);
        if (ec == ErrorConst.RET_USDK_OK) {
            this.serviceState = ServiceState.CREATED;
        }
        return ec;
    }

    /**
     * Needs STARTED, not just CREATED. An already connected device answers OK at once. Otherwise
     * the callback joins the device's connect brake, and a worker task does the native login.
     */
    public void connectDevice(String devId, String devMac, boolean noInit,
            ISimpleCallback callback) {
        if (this.serviceState != ServiceState.STARTED) {
            notifyConnectResult(callback, ErrorConst.ERR_MODULE_UNSTARTED);
            return;
        }

        AbsControlDevice device = this.getDevice2(devId);
        if (device == null) {
            uSDKLogger.e("CTL", "CLOUD", "try to connect a not find device<id=%s>!!", devId);
            notifyConnectResult(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND);
            return;
        }

        if (device.isConnectedStatus()) {
            uSDKLogger.d("CTL", "CLOUD","try connect connected device id : %s, return ok", devId);
            notifyConnectResult(callback, ErrorConst.RET_USDK_OK);
            return;
        }

        // The brake is opened only inside the worker task, so two calls that arrive before it
        // opens both add their callbacks and both start a task; doConnectDevice lets only one of
        // them go on.
        EventBrake brake = device.getConnectBrake();
        synchronized (brake) {
            if (brake.isBraking()) {
                brake.add(callback);
                uSDKLogger.d("CloudDevice %s is connecting, update callback!", device.getDevId());
                return;
            }

            brake.add(callback);
        }
        uSDKAsyncTask.execute(() -> doConnectDevice(brake, callback, device, noInit, devId, devMac));
    }

    /**
     * Runs on a worker thread. Checking and opening the brake happen under the brake's lock, so
     * only one task does the native login for a device at a time. A task that finds the brake
     * already open returns, because connectDevice has already put its callback on the waiting
     * list. Every caller on that list gets the single result.
     */
    private void doConnectDevice(EventBrake brake, ISimpleCallback callback,
            AbsControlDevice device, boolean noInit, String devId, String devMac) {
        synchronized (brake) {
            if (brake.isBraking()) {
                uSDKLogger.d("CloudDevice %s is connecting concurrent, update callback!",
                        device.getDevId());
                return;
            }
            brake.open();
        }

        // noInit is stored on the device before login, so it is in place when the device's connect
        // runs.
        device.setPropertiesLoaded(noInit);
        int ret;
        // Login runs under the device handle's lock, so it does not overlap a logout running in
        // doDisconnectDevice for the same device.
        synchronized (device.getHandle()) {
            uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryConnectDevice(%s,%s).", devId, devMac);
            ret = nativeSender.devLogin(devId, devMac);
            uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryConnectDevice(%s,%s) ret %d.", devId, devMac, ret);

            // Only the first waiting callback is given to the device's own connect; the others
            // hear the result only through the loop below.
            ISimpleCallback first = (ISimpleCallback) brake.getFirst();
            if (first != null) {
                device.connect(first);
            }
            // Only an OK login marks the device connected; any other code leaves the status
            // unchanged and is reported to every waiting callback.
            if (ret == ErrorConst.RET_USDK_OK.getErrorId()) {
                device.setConnectedStatus(true);
            }
        }

        // Callbacks are notified after the device lock is released. The list is copied while the
        // brake is closed and reset, so the next connect starts a fresh round.
        ErrorConst ec = ErrorConst.getErrorConstById(ret);
        List<ISimpleCallback> targets;
        synchronized (brake) {
            targets = new ArrayList<>((List<ISimpleCallback>) brake.getTargets());
            brake.close();
            brake.reset();
        }
        for (ISimpleCallback target : targets) {
            notifyConnectResult(target, ec);
        }
    }

    /**
     * Shared by connect and disconnect; a null callback is logged and skipped.
     */
    private void notifyConnectResult(ISimpleCallback cb, ErrorConst err) {
        if (cb == null) {
            uSDKLogger.i("CTL", "CLOUD", "connectDevice callback is null,so give up this callback.");
            return;
        }
        CallbackCaller.simpleCallback(cb, err);
    }

    /**
     * Unlike connectDevice, no started state is needed. An unknown device fails, a device that is
     * not connected answers OK, and when the service is NONE the device is only marked
     * disconnected without a native logout. The log text for an unknown device is the same one
     * connect uses.
     */
    public void disconnectDevice(String devId, ISimpleCallback callback) {
        AbsControlDevice device = this.getDevice2(devId);
        if (device == null) {
            uSDKLogger.e("CTL", "CLOUD", "try to connect a not find device<id=%s>!!", devId);
            notifyConnectResult(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND);
            return;
        }

        if (!device.isConnectedStatus()) {
            uSDKLogger.d("CTL", "CLOUD","try disconnect un connect device id : %s, return ok", devId);
            notifyConnectResult(callback, ErrorConst.RET_USDK_OK);
            return;
        }

        if (serviceState == ServiceState.NONE) {
            device.setConnectedStatus(false);
            notifyConnectResult(callback, ErrorConst.RET_USDK_OK);
            return;
        }

        // Uses the device's own disconnect brake, which works like the connect one: late callers
        // join the waiting list and one worker task does the logout.
        EventBrake brake = device.getDisconnectBrake();
        synchronized (brake) {
            if (brake.isBraking()) {
                brake.add(callback);
                uSDKLogger.d("CloudDevice %s is disconnecting, update callback!", device.getDevId());
                return;
            }

            brake.add(callback);
        }
        uSDKAsyncTask.execute(() -> doDisconnectDevice(brake, callback, device, devId));
    }

    /**
     * Same brake steps as doConnectDevice. The status is cleared only when logout returns OK, but
     * disconnectCleanup runs in every case once logout has been attempted.
     */
    private void doDisconnectDevice(EventBrake brake, ISimpleCallback callback,
            AbsControlDevice device, String devId) {
        synchronized (brake) {
            if (brake.isBraking()) {
                uSDKLogger.d("CloudDevice %s is disconnecting concurrent, update callback!",
                        device.getDevId());
                return;
            }
            brake.open();
        }

        int ret;
        synchronized (device.getHandle()) {
            uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryDisConnectDevice(%s)", devId);
            ret = nativeSender.devLogout(devId);
            uSDKLogger.d("CTL", "CLOUD", "CloudControlService tryDisConnectDevice(%s) ret %d.", devId, ret);

            ISimpleCallback first = (ISimpleCallback) brake.getFirst();
            if (first != null) {
                device.disconnect(first);
            }
            if (ret == ErrorConst.RET_USDK_OK.getErrorId()) {
                device.setConnectedStatus(false);
            }
            device.disconnectCleanup();
        }

        ErrorConst ec = ErrorConst.getErrorConstById(ret);
        List<ISimpleCallback> targets;
        synchronized (brake) {
            targets = new ArrayList<>((List<ISimpleCallback>) brake.getTargets());
            brake.close();
            brake.reset();
        }
        for (ISimpleCallback cb : targets) {
            notifyConnectResult(cb, ec);
        }
    }

    /**
     * Attribute reads, writes and operations use the shared base class helpers, passing this
     * service's native sender.
     */
    @Override
    public void doReadAttr(String devId, String parentId, List<Integer> subDevIds, String name, int timeout,
            Trace trace, ICallback<String> callback) {
        readDeviceAttr(this.nativeSender, devId, parentId, subDevIds, name, timeout, trace, callback);
    }

    @Override
    public void doWriteAttr(String devId, String parentId, List<Integer> subDevIds, String name,
            String value, int timeout, Trace trace, ICallback<Void> callback) {
        writeDeviceAttr(this.nativeSender, devId, parentId, subDevIds, name, value, timeout, trace, callback);
    }

    @Override
    public void doExecOper(String devId, String parentId, List<Integer> subDevIds, String op,
            List<AttributeArgument> args, int timeout, Trace trace, String uwsTraceOpType,
            ICallback<Void> callback) {
        execDeviceOperation(nativeSender, devId, parentId, subDevIds, op, args, timeout, trace, uwsTraceOpType,
                callback);
    }

    /**
     * Adds no checks of its own: it passes on the base class error, or returns a new OK error when
     * the base class reports OK.
     */
    @Override
    protected uSDKError checkDeviceAvailable(AbsControlDevice device) {
        uSDKError error = super.checkDeviceAvailable(device);
        if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
            return error;
        }
        return ErrorConst.RET_USDK_OK.toError();
    }

    /**
     * Bind info is not supported over the cloud. All arguments are ignored and the listener is
     * told ERR_USDK_NOT_SUPPORT, posted through UIPoster.
     */
    @Override
    public void getDeviceBindInfo(String devId, String deviceName, int timeout, String macCode,
            String randomCode, ProtocolType pType, boolean noCost, TraceNode fa, String fId,
            DeviceBindInfoListener listener) {
        UIPoster.getInstance().post(() -> notifyBindInfoUnsupported(listener));
    }

    private static void notifyBindInfoUnsupported(DeviceBindInfoListener listener) {
        if (listener != null) {
            listener.onDeviceBindInfoGet(ErrorConst.ERR_USDK_NOT_SUPPORT, null);
        } else {
            uSDKLogger.w("CTL", "CLOUD", "getDeviceBindInfo callback is null,so give up callback");
        }
    }

    /**
     * Network quality and device state queries go through the base class helpers with the native
     * sender.
     */
    @Override
    public void queryWithTrace(String devId, int timeout, Trace trace,
            ICallback<NetworkQualityInfo> callback) {
        getNetworkQuality(nativeSender, devId, timeout, trace, callback);
    }

    @Override
    public void queryDeviceState(String devId, ISimpleCallback callback) {
        getDeviceState(nativeSender, devId, callback);
    }

    private static void notifyDeviceNotLocal(ISimpleCallback callback) {
        CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_LOCAL);
    }

    /**
     * Posts the ERR_USDK_DEVICE_NOT_LOCAL answer through UIPoster, so the callback runs on the
     * thread UIPoster posts to rather than the caller's.
     */
    public void notifyNotLocalAsync(final ISimpleCallback callback) {
        UIPoster.getInstance().post(() -> notifyDeviceNotLocal(callback));
    }

    /**
     * Sent as the module on several requests; others set the same "cloud" string directly.
     */
    @Override
    public String getModuleName() {
        return "cloud";
    }

    @Override
    public String getOpListKey() {
        return "OPRST";
    }

    @Override
    public String getAckListKey() {
        return "ACKRST";
    }

    @Override
    protected int getUnknownErrorCode() {
        return ERROR_CLOUD_DEFAULT;
    }

    /**
     * Also written as the "pipe" value of cloud business trace nodes.
     */
    @Override
    public int getConnectType() {
        return 1;
    }

    /**
     * The native client's handle, taken from CloudControlSender each time it is called.
     */
    public long getNativeHandle() {
        return this.nativeSender.getHandle();
    }

    /**
     * Response handler for queryDeviceList, which wants no result.
     */
    private static void ignoreResp(BasicResp resp) {
    }
}
