/*
 * Sends Wi-Fi settings (SSID, BSSID, password) through SmartLinkSender and binds the device that
 * answers. Only one instance can run at a time, and the task checks its inputs first. It can also
 * fetch a bind code and seed from the cloud, then waits through SearchClient for a device ack
 * whose seed and ids match. In cloud mode, which is the default, a matched ack or a finished send
 * leads to a server-side bind through PhoneBinder or NewDeviceFinder. In local mode the device
 * record is created locally, and a deadline timer reports a missing ack. Each outcome is written
 * into a shared CommonResult kept as lastResult, which the trace helpers read when they record
 * their receive and result nodes.
 */
package com.galdarix.uhome.usdk.bind;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.Encrypt;
import com.galdarix.library.common.util.ListUtil;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.config.smartlink.SmartLinkSender;
import com.galdarix.uhome.control.cloud.api.CloudDeviceManager;
import com.galdarix.uhome.search.api.SearchClient;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKBaseNative;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;
import com.galdarix.uhome.usdk.deadline.DeadlineTimer;
import com.galdarix.uhome.usdk.utils.NewDeviceFinder;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The task keeps one static flag, so no second SmartLink bind can start while any instance is
 * running.
 */
public class SmartLinkBindTask extends BindTask {

    /**
     * Static and shared by every instance: canBind claims it with compareAndSet, and
     * onBindResultCode releases it, so two overlapping tasks cannot both pass canBind.
     */
    private static AtomicBoolean running = new AtomicBoolean(false);
    /**
     * True from the constructor onward; when false, the seed is random, the deadline comes from
     * the timeout, and binding is done locally.
     */
    private boolean cloudMode;
    private SmartLinkBindInfo bindInfo14;
    private BindCodeInfo bindCodeInfo;
    /**
     * Set by each outcome path before the caller is notified, and cleared at the start of
     * performBind; endTrace and onBindError do nothing while it is null.
     */
    private CommonResult<DeviceRecord> lastResult;
    /**
     * The send trace node made by startTrace; endTrace and bindWithCallback use it, and
     * bindWithCallback falls back to the task's trace node while it is null.
     */
    private TraceNode traceNode5;

    public SmartLinkBindTask(SmartLinkBindInfo bindInfo) {
        super(bindInfo);
        setActive(false);
        setCancelled(false);
        bindInfo14 = bindInfo;
        cloudMode = true;
    }

    public void setCloudMode(boolean cloudMode) {
        this.cloudMode = cloudMode;
    }

    /**
     * With no bind info only a basic trace node is built; otherwise every bind parameter,
     * including the timeout and app node, goes into the trace node.
     */
    @Override
    protected void prepareBind() {
        if (bindInfo14 == null) {
            setTraceNode(DeviceBindTracer.getInstance().buildBindBySmartLinkBasicNode(null));
        } else {
            setTraceNode(DeviceBindTracer.getInstance()
                    .buildBindBySmartLinkNode(
                            bindInfo14.getSsid(),
                            bindInfo14.getBssid(),
                            bindInfo14.getPassword(),
                            bindInfo14.getDeviceId(),
                            bindInfo14.isSecurity(),
                            bindInfo14.getUplusIdList(),
                            bindInfo14.getTimeout(),
                            bindInfo14.getAppCsNode()));
        }
    }

    /**
     * The running flag is claimed only if the base checks pass, because && short-circuits; if the
     * base refuses, the flag stays free for the next task.
     */
    @Override
    protected boolean canBind() {
        return super.canBind() && running.compareAndSet(false, true);
    }

    /**
     * Releases the shared running flag after the base handles the code, so the next SmartLink task
     * may bind.
     */
    @Override
    protected void onBindResultCode(int code) {
        super.onBindResultCode(code);
        running.set(false);
    }

    /**
     * In local mode the deadline is now plus the timeout in seconds, for example a timeout of 60
     * gives now + 60000 ms. In cloud mode no deadline is set here. The bind then runs on a
     * uSDKAsyncTask thread, not the caller's.
     */
    @Override
    public void bindAsync(final IBindCallback<DeviceRecord> callback) {
        if (!cloudMode) {
            setDeadline(System.currentTimeMillis() + bindInfo14.getTimeout() * 1000);
        }
        uSDKAsyncTask.execute(() -> startBind(callback));
    }

    /**
     * Gets the password hash from native code as a JSON string, then asks PhoneBinder for a bind
     * code within the remaining time. On success it stores the code and calls bindAsync again,
     * which runs performBind with the cloud seed. On failure the code is cleared and the error is
     * passed on.
     */
    @Override
    protected void doBind(final IBindCallback<DeviceRecord> callback) {
        notifyBindProgress(callback, BindProgress.SEND_CONFIG_INFO);
        String passwordMd5 = SDKBaseNative.genPasswdMd5(bindInfo14.getPassword());
        JSONObject json = JSONObject.parseObject(passwordMd5);
        // A reply that does not parse as a JSON object is reported as an internal error.
        if (json == null) {
            CallbackCaller.failure(callback, ErrorConst.ERR_INTERNAL.toError());
            uSDKLogger.e("parseObject passwordMd5 error!");
            return;
        }
        int errNo = json.getInteger("errNo");
        // A nonzero native errNo is passed to the caller as the error code itself, not mapped to
        // an ErrorConst value.
        if (errNo != 0) {
            uSDKLogger.e("genPasswdMd5 error<%d>", errNo);
            uSDKError error = new uSDKError();
            error.setCode(errNo);
            error.setFailureReason("genPasswdMd5 error");
            CallbackCaller.failure(callback, error);
            return;
        }
        String password = json.getString("password");
        PhoneBinder.getInstance().getBindCode(getRemainTime(), password, getTraceId2(),
                new ICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onBindCodeReceived((BindCodeInfo) result);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        bindCodeInfo = null;
                        CallbackCaller.failure(callback, error);
                    }

                    private void onBindCodeReceived(BindCodeInfo bindCodeInfo) {
                        SmartLinkBindTask.this.bindCodeInfo = bindCodeInfo;
                        bindAsync(callback);
                    }
                });
    }

    /**
     * Asks the cloud user for the bind result using the stored bind code; it does nothing when
     * there is no cloud user or no bind code was received.
     */
    @Override
    protected void onCloudBound() {
        CloudDeviceManager cloudUser = uSDKDeviceManager.getSingleInstance().getCloudUser();
        if (cloudUser == null || bindCodeInfo == null) {
            return;
        }
        cloudUser.getBindResult(
                getDeviceId2(),
                bindCodeInfo.getBindCode(),
                1,
                5,
                getTraceId2(),
                null);
    }

    /**
     * Records the final result trace node only when a SmartLink outcome was stored. The connection
     * type is the error's "prot" extra, or "local" when it is missing or empty. The second device
     * id comes from lastResult's record, if one exists.
     */
    @Override
    protected void onBindError(uSDKError error) {
        if (lastResult == null) {
            uSDKLogger.e("fail to send bindDeviceBySmartLinkSS trace!!");
            return;
        }
        String protObjStr = error.getExtendedInfo().get("prot");
        String connType;
        if (protObjStr == null || protObjStr.isEmpty()) {
            connType = "local";
        } else {
            connType = protObjStr;
        }
        int errCode = error.getCode();
        String deviceId = null;
        if (lastResult.getData() != null) {
            deviceId = lastResult.getData().getDevice().getDeviceId();
        }
        DeviceBindTracer.getInstance().buildBindSmartLinkResultNode(errCode, getDeviceId2(), deviceId, getTraceNode(), connType);
    }

    /**
     * Binds through PhoneBinder with bind code 0 when no cloud code is held, and hangs the trace
     * on the SmartLink send node when one exists.
     */
    @Override
    protected void bindWithCallback(DeviceRecord record, ICallback<DeviceRecord> callback) {
        TraceNode traceNode = traceNode5;
        PhoneBinder.getInstance().bindDeviceWithRetry(
                record.getDevice().getDeviceId(),
                record.getDevice().getUplusId(),
                bindCodeInfo != null ? bindCodeInfo.getBindCode() : 0L,
                1,
                getRemainTime(),
                traceNode == null ? getTraceNode() : traceNode,
                callback);
    }

    private void startBind(final IBindCallback callback) {
        performBind(callback);
    }

    /**
     * Chooses the seed that the device must echo back. In local mode it is a random 16-bit value,
     * for example nextInt & 0xffff gives 0 to 65535. In cloud mode it is the bind code's seed
     * masked the same way. The trace id is the cloud traceIdB or md5Seed of the random seed. The
     * success and failure paths both close the trace with that same id.
     */
    private void performBind(final IBindCallback bindCallback) {

        lastResult = null;
        int seed;
        int realSeed = new SecureRandom().nextInt() & 0xffff;
        seed = realSeed;
        if (cloudMode) {
            // Cloud mode cannot go on without the bind code that doBind fetches; the failure is
            // reported without starting a trace.
            if (bindCodeInfo == null) {
                uSDKLogger.e("SmartlinkBind bindCodeInfo is null!");
                bindCallback.onFailure(ErrorConst.ERR_USDK_BIND_CODE_FAILED.toError());
                return;
            }
            seed = bindCodeInfo.getSeed() & 0xffff;
            startTrace(bindCodeInfo.getTraceIdB());
        } else {
            // This uses realSeed, which in local mode equals seed, so the id matches the
            // md5Seed(ackMatcher.seed) used when the trace is closed.
            startTrace(md5Seed(realSeed));
        }
        final AckMatcher ackMatcher = new AckMatcher(
                bindInfo14.getDeviceId(),
                bindInfo14.getUplusIdList(),
                seed);
        sendSmartConfig(ackMatcher, new BindCallbackAdapter() {
            @Override
            public void notifyProgress(BindProgress progress, String deviceId, String uplusId) {
                if (bindCallback != null) {
                    bindCallback.notifyProgress(progress, deviceId, uplusId);
                }
            }

            @Override
            public void onSuccess(Object result) {
                deliverResult((DeviceRecord) result);
            }

            // The caller is notified before the trace is closed; endTrace reads lastResult, which
            // the failing path has already set.
            @Override
            public void onFailure(uSDKError error) {
                CallbackCaller.failure(bindCallback, error);
                if (cloudMode) {
                    endTrace(traceNode5, bindCodeInfo != null ? bindCodeInfo.getTraceIdB() : "");
                } else {
                    endTrace(traceNode5, md5Seed(ackMatcher.seed));
                }
            }

            public void deliverResult(DeviceRecord result) {
                CallbackCaller.success(bindCallback, result);
                if (cloudMode) {
                    endTrace(traceNode5, bindCodeInfo != null ? bindCodeInfo.getTraceIdB() : "");
                } else {
                    endTrace(traceNode5, md5Seed(ackMatcher.seed));
                }
            }
        });
    }

    /**
     * Synchronized on the task, so two sends from the same task cannot interleave. It sends the
     * config once. It then runs a timed search that stops at the deadline and passes acks and the
     * final search result to the two handlers.
     */
    private synchronized void sendSmartConfig(
            final AckMatcher ackMatcher,
            final IBindCallback<DeviceRecord> callback) {
        final String ssid = bindInfo14.getSsid();
        final String bssid = bindInfo14.getBssid();
        final String password = bindInfo14.getPassword();
        final String deviceId = bindInfo14.getDeviceId();
        final ArrayList<String> uplusIdList = bindInfo14.getUplusIdList();
        final boolean isSecurity = bindInfo14.isSecurity();
        // Milliseconds are rounded up to whole seconds, for example 12001 ms remaining gives 13.
        int remainTime = (int) Math.ceil(getRemainTime() / 1000d);
        final CommonResult<DeviceRecord> result = new CommonResult<>();
        uSDKError error = SmartLinkSender.getInstance().sendConfigInfo(ssid, bssid, password,
                deviceId, uplusIdList, isSecurity, ackMatcher.seed, remainTime);
        uSDKLogger.d("send smart config info " + error);
        // If the send fails, the sender is stopped and the failure is stored in lastResult before
        // the callback, so trace code sees the real error.
        if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
            SmartLinkSender.getInstance().stop();
            result.setError(error);
            lastResult = result;
            callback.onFailure(error);
            return;
        }
        final long recvTime = System.currentTimeMillis();
        result.putExtra("usn", ackMatcher.seed + "");
        // The result starts as a timeout and carries the seed as "usn". If no ack or bind ever
        // overwrites it, the trace records a timeout with that seed.
        result.setError(ErrorConst.ERR_USDK_TIMEOUT.toError());
        SearchClient.getInstance().startTimedSearch(
                () -> isDeadlinePassed(),
                (deviceIdParam, seedId, uplusId, secVer, configMode)
                        -> onSmartLinkAck(ackMatcher, callback, result, deviceIdParam, seedId, uplusId, secVer, configMode),
                (resultCode) -> onSendResult(result, callback, deviceId, recvTime, ackMatcher, resultCode));
    }

    /**
     * Used as the timed search's stop condition.
     */
    private boolean isDeadlinePassed() {
        return System.currentTimeMillis() >= getDeadline();
    }

    /**
     * Acks that fail matchAck are only logged. A matching ack stops the broadcast, records the ids
     * and bind timestamp, and stores "dId" and "scm" extras for the trace. It then binds in the
     * cloud or builds a local record.
     */
    private void onSmartLinkAck(final AckMatcher ackMatcher,
                                final IBindCallback callback,
                                final CommonResult result,
                                String deviceId,
                                int seedId,
                                String uplusId,
                                int secVer,
                                int configMode) {
        uSDKLogger.d("receive smlk ack info deviceId = %s seedId = %d "
                + "uplusId = %s secVer = %d configMode = %d", deviceId, seedId, uplusId, secVer, configMode);
        if (ackMatcher.matchAck(deviceId, uplusId, seedId)) {
            notifyBindProgress(callback, BindProgress.BIND_DEVICE);
            stopSmartLink();
            setBindIds(deviceId, uplusId);
            loadBindTimestamp(getDeviceId2());
            result.putExtra("dId", deviceId);
            result.putExtra("scm", configMode);
            if (cloudMode) {
                // The cloud bind is started straight from the ack, so any pending NewDeviceFinder
                // retry is cancelled first.
                NewDeviceFinder.getInstance().cancelRetry();
                PhoneBinder.getInstance().bindDeviceWithRetry(
                        deviceId,
                        uplusId,
                        bindCodeInfo != null ? bindCodeInfo.getBindCode() : 0L,
                        1,
                        getRemainTime(),
                        getTraceNode(),
                        new ICallback() {
                            @Override
                            public void onSuccess(Object o) {
                                handleSuccess((DeviceRecord) o);
                            }

                            @Override
                            public void onFailure(uSDKError error) {
                                result.setError(error);
                                lastResult = result;
                                callback.onFailure(result.getError());
                            }

                            // A null record stores nothing and calls neither callback method.
                            public void handleSuccess(DeviceRecord record) {
                                if (record != null) {
                                    result.setError(ErrorConst.RET_USDK_OK.toError());
                                    result.setData(record);
                                    lastResult = result;
                                    callback.onSuccess(record);
                                }
                            }
                        });
                return;
            }
            result.setError(ErrorConst.RET_USDK_OK.toError());
            result.setData(findLocalDevice(deviceId, uplusId, uSDKDeviceNetTypeConst.NET_LOCAL));
            lastResult = result;
            // The error was just set to OK, so this branch is decided by whether findLocalDevice
            // returned a record.
            if (result.getError().sameAs(ErrorConst.RET_USDK_OK) && result.getData() != null) {
                callback.onSuccess(result.getData());
            } else {
                endTrace(traceNode5, md5Seed(seedId));
                callback.onFailure(result.getError());
            }
        }
    }

    /**
     * Handles the end of the timed search. A non-OK code stops SmartLink and fails the bind. On
     * OK, cloud mode asks NewDeviceFinder for the bind result. Local mode starts a timer that
     * fires at the deadline.
     */
    private void onSendResult(CommonResult result, IBindCallback callback, String deviceId,
                              final long recvTime, final AckMatcher ackMatcher, uSDKError resultCode) {

        if (!resultCode.sameAs(ErrorConst.RET_USDK_OK)) {
            stopSmartLink();
            result.setError(resultCode);
            lastResult = result;
            callback.onFailure(result.getError());
        } else {
            if (cloudMode) {
                requestBindResult(callback, deviceId, result, recvTime);
            } else {
                // The timer gets a copy of the deadline taken now. If an ack already set the
                // result to OK, expiry does nothing; otherwise it reports that no ack was
                // received.
                new DeadlineTimer(new AtomicLong(getDeadline()), false) {
                    @Override
                    public void onExpired() {
                        if (result.getError().sameAs(ErrorConst.RET_USDK_OK)) {
                            return;
                        }
                        stopSmartLink();
                        endTrace(traceNode5, md5Seed(ackMatcher.seed));
                        result.setError(ErrorConst.ERR_USDK_NOT_RECV_ACK.toError());
                        lastResult = result;
                        callback.onFailure(result.getError());
                    }
                }.start2();
            }
        }
    }


    /**
     * isCancelled() is read once here and passed as a value, so a later cancel is not seen through
     * this argument. The bind code falls back to 0 when none is held.
     */
    private void requestBindResult(
            final IBindCallback callback,
            String deviceId,
            final CommonResult<DeviceRecord> result,
            final long recvTime) {
        NewDeviceFinder.getInstance().startBind(deviceId,
                bindCodeInfo != null ? bindCodeInfo.getBindCode() : 0L,
                1,
                getRemainTime(),
                getTraceNode(),
                isCancelled(),
                recvTime,
                getBindTimestamp(),
                new ICallback() {
                    @Override
                    public void onSuccess(Object o) {
                        deliverResult((DeviceRecord) o);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        stopSmartLink();
                        // This finder timeout is reported as "ack not received", the same code the
                        // local timer uses.
                        if (error != null
                                && error.sameAs(ErrorConst.ERR_USDK_DEVICE_LOCAL_NOT_EXIST_AND_GET_BIND_RESULT_TIMEOUT)) {
                            error = ErrorConst.ERR_USDK_NOT_RECV_ACK.toError();
                        }
                        result.setError(error);
                        lastResult = result;
                        callback.onFailure(error);
                    }

                    // SmartLink is stopped even when the record is null; in that case no callback
                    // method runs.
                    public void deliverResult(DeviceRecord record) {
                        stopSmartLink();
                        if (record != null) {
                            result.setError(ErrorConst.RET_USDK_OK.toError());
                            result.setData(record);
                            lastResult = result;
                            callback.onSuccess(record);
                        }
                    }
                });
    }

    /**
     * Gets or creates the device in the device manager for the given net type; it returns null
     * when the manager gives no device.
     */
    private DeviceRecord findLocalDevice(
            @NonNull String deviceId,
            String uplusId,
            uSDKDeviceNetTypeConst netTypeConst) {
        uSDKDevice createdDevice = uSDKDeviceManager
                .getSingleInstance()
                .getOrCreateDevice(deviceId, uplusId, netTypeConst);
        if (createdDevice == null) {
            return null;
        }
        DeviceRecord record = new DeviceRecord();
        record.setDevice(createdDevice);
        return record;
    }

    /**
     * Stops the config broadcast and queries SearchClient's last error, ignoring the returned
     * value.
     */
    private void stopSmartLink() {
        SmartLinkSender.getInstance().stop();
        SearchClient.getInstance().getLastError();
    }

    /**
     * Missing token, null bind info, or a bad password return at once. SSID, timeout and type id
     * problems are collected into one failure reason. For example, a bad SSID "x" and timeout 20
     * give "ssid=x,timeout=20" after the leading comma is removed. Only when all pass does the
     * base check run.
     */
    @Override
    protected uSDKError checkPreconditions() {
        uSDKError error = ErrorConst.RET_USDK_OK.toError();
        StringBuilder fail = new StringBuilder();
        String token = SDKRuntime.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "token is null");
            return ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError();
        }
        if (bindInfo14 == null) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter uSDKSoftApConfigInfo is null");
            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("bindInfo=null");
            return error;
        }
        String password = bindInfo14.getPassword();
        if (isInvalidId(password)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter password");
            error = ErrorConst.ERR_USDK_PASSWORD_LENGTH_INVALID.toError();
            error.setFailureReason("password=" + password);
            return error;
        }
        String ssid = bindInfo14.getSsid();
        if (!SDKUtils.isAvailableSSID(ssid)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter ssid : " + ssid);
            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            fail.append(",").append("ssid=").append(ssid);
        }
        // The timeout is in seconds, and values from 30 to 180 inclusive are accepted.
        if (bindInfo14.getTimeout() < 30 || bindInfo14.getTimeout() > 180) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter timeout :" + bindInfo14.getTimeout());
            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            fail.append(",").append("timeout=").append(bindInfo14.getTimeout());
        }

        if (!ListUtil.isNullOrBlank(bindInfo14.getUplusIdList())) {
            // The loop runs over a copy of the caller's list.
            ArrayList<String> typeIds = new ArrayList<>(bindInfo14.getUplusIdList());
            for (String typeId : typeIds) {
                // An empty type id, or one of exactly 32 or 64 characters, is accepted.
                if (TextUtils.isEmpty(typeId) || typeId.length() == 32 || typeId.length() == 64) {
                    continue;
                }
                // only the first invalid typeId is reported
                error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                fail.append(",").append("typeId=").append(typeId);
                break;
            }
        }
        // The code is compared, not the instance, so any one of the three checks that set
        // INVALID_PARAM leads here.
        if (error.sameAs(ErrorConst.ERR_USDK_INVALID_PARAM)) {
            String strFail = fail.toString();
            error.setFailureReason(strFail.replaceFirst(",", ""));
            return error;
        }
        return super.checkPreconditions();
    }

    /**
     * Stores the node in traceNode5, so endTrace and bindWithCallback later use this send node.
     */
    private TraceNode startTrace(String traceId) {
        traceNode5 = DeviceBindTracer.getInstance()
                .buildSmartLinkSendNode(bindInfo14.getDeviceId(),
                        bindInfo14.isSecurity(), getTraceNode(), traceId);
        return traceNode5;
    }

    /**
     * Needs both a stored result and a send node. With no record, the device id comes from the
     * "dId" extra and the security version is -1. Missing "scm" or "usn" extras become the text
     * "null" through String.valueOf. Any exception from building the node is logged, not thrown.
     */
    private void endTrace(TraceNode traceNode, String traceId) {
        if (lastResult == null || traceNode == null) {
            uSDKLogger.e("fail to send smartLinkCR trace!!");
            return;
        }
        try {
            DeviceBindTracer.getInstance().buildSmartLinkReceiveNode(
                    lastResult.getError().getCode(),
                    (lastResult.getData() == null) ? (String) lastResult.getExtra("dId") : lastResult.getData().getDevice().getDeviceId(),
                    lastResult.getData() == null ? -1 : lastResult.getData().getDevice().getSecurityVersion(),
                    String.valueOf(lastResult.getExtra("scm")),
                    String.valueOf(lastResult.getExtra("usn")),
                    traceNode, traceId);
        } catch (Exception e) {
            uSDKLogger.e("smartLinkCR get excp : %s", e.getMessage());
        }
    }

    /**
     * Appends the decimal seed and the password (empty when null) and hashes them with
     * Encrypt.md5. For example, seed 4660 and password "abc" hash "4660abc".
     */
    private String md5Seed(int usn) {
        String password = bindInfo14.getPassword();
        if (password == null) {
            password = "";
        }
        String input = new StringBuffer().append(usn).append(password).toString();
        return Encrypt.md5(input);
    }

    /**
     * Holds the expected device id, type ids and seed in uppercase, so acks can be matched without
     * regard to case.
     */
    private static class AckMatcher {
        private String deviceId;
        private List<String> uplusIds;
        private int seed;
        private String matchedDeviceId;

        private AckMatcher(String deviceId, List<String> uplusIds, int seed) {
            setDeviceId(deviceId);
            setUplusIds(uplusIds);
            this.seed = seed;
        }

        /**
         * A null id leaves the field null, which turns off the device id check in matchAck.
         */
        public void setDeviceId(String deviceId) {
            if (deviceId == null) {
                return;
            }
            this.deviceId = deviceId.toUpperCase();
        }

        /**
         * Empty entries are dropped and the rest are uppercased in a new list; a null list leaves
         * the field null.
         */
        public void setUplusIds(List<String> uplusIds) {
            if (uplusIds == null) {
                return;
            }
            this.uplusIds = new ArrayList<>(uplusIds.size());
            for (String uplusId : uplusIds) {
                if (!TextUtils.isEmpty(uplusId)) {
                    this.uplusIds.add(uplusId.toUpperCase());
                }
            }
        }

        /**
         * Checks the seed first, then a device id suffix, then type id membership, and stops at
         * the first mismatch. For seed 0x1234, acks of 0x1234, 0x3412 or 0 pass. A device id check
         * applies only when an expected id was given, and it accepts any ack id ending with it. On
         * success the ack's device id is kept for matchSearch.
         */
        private boolean matchAck(String ackDeviceId, String ackUplusId, int ackSeedId) {
            int mSeed = seed;
            // the ack seed may come byte-swapped; a zero seed is not checked
            if (mSeed != ((ackSeedId & 0xff) << 8) + ((ackSeedId & 0xff00) >> 8) && mSeed != ackSeedId
                    && ackSeedId != 0) {
                uSDKLogger.d("ConfigSeed ackSeedId Mismatch!");
                return false;
            }
            if (!TextUtils.isEmpty(deviceId)) {
                if (TextUtils.isEmpty(ackDeviceId)) {
                    uSDKLogger.d("ConfigSeed. ackDeviceId is empty!");
                    return false;
                } else if (!ackDeviceId.toUpperCase().endsWith(deviceId)) {
                    uSDKLogger.d("ConfigSeed. ackDeviceId Mismatch!");
                    return false;
                }
            }
            // The type id check applies only when ListUtil does not report the list null or blank;
            // an empty ack type id then fails.
            if (!ListUtil.isNullOrBlank(uplusIds)) {
                if (TextUtils.isEmpty(ackUplusId)) {
                    uSDKLogger.d("ConfigSeed. ackUplusId is empty!");
                    return false;
                } else {
                    boolean match = false;
                    for (String uplusId : uplusIds) {
                        if (uplusId.equalsIgnoreCase(ackUplusId)) {
                            uSDKLogger.d("ConfigSeed. UplusId matched!");
                            match = true;
                            break;
                        }
                    }
                    if (match == false) {
                        return false;
                    }
                }
            }
            matchedDeviceId = ackDeviceId;
            uSDKLogger.d("ConfigSeed. matched ack!");
            return true;
        }

        /**
         * Returns false until matchAck has stored a device id. After that it compares suffixes the
         * same way, ignoring case on both sides.
         */
        private boolean matchSearch(String searchDeviceId) {
            if (TextUtils.isEmpty(matchedDeviceId)) {
                return false;
            }
            if (TextUtils.isEmpty(searchDeviceId)) {
                uSDKLogger.d("ConfigSeed. deviceId is empty!");
                return false;
            } else if (!searchDeviceId.toUpperCase().endsWith(matchedDeviceId.toUpperCase())) {
                uSDKLogger.d("ConfigSeed. deviceId Mismatch!");
                return false;
            }
            uSDKLogger.d("ConfigSeed. matched search!");
            return true;
        }
    }
}
