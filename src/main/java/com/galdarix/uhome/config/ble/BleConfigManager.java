/*
 * Runs a BLE network-configuration request for one device at a time and turns its outcome into a
 * BindResult or uSDKError for a single stored callback. startConfig or startBleConfig builds a
 * request and hands it to sendConfigRequest, which resets the shared state (lastState, errorCode,
 * pending) and sends the request through BusinessCenter. While the request runs, progress events
 * from ConfigNotifier update lastState and errorCode and are forwarded as DeviceBleEvents. When
 * the final response arrives, its errNo is mapped to an ErrorConst, falling back to the last
 * progress error, and notifyResult posts delivery to the UI thread; a timeout or reset stops
 * native configuration through scheduleCancel.
 */
package com.galdarix.uhome.config.ble;

import com.galdarix.uhome.config.service.BindResult;
import com.galdarix.uhome.config.service.BleConfigSender;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;

import com.galdarix.uhome.config.event.ConfigEventListener;
import com.galdarix.uhome.config.event.ConfigNotifier;
import com.galdarix.uhome.config.json.ConfigProtocol;
import com.galdarix.uhome.config.json.req.BleCfgSetSimpleParamReq;
import com.galdarix.uhome.config.json.req.BleConfigReq;
import com.galdarix.uhome.config.json.resp.BleConfigResp;
import com.galdarix.uhome.search.handler.SearchNotifier;
import com.galdarix.uhome.search.service.entity.DeviceBleEvent;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.IProcessCallback;
import com.galdarix.uhome.usdk.base.api.IRequestTrueResp;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.thread.BusinessCenter;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;
import com.galdarix.uhome.usdk.base.utils.BluetoothUtils;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BleConfigManager {

    /**
     * Progress states reported through onBleConfigProgress; only STATE_RESULT gets special
     * handling here, and the others are compared for change and forwarded as they are.
     */
    public static final int STATE_SENDING = 0x1;
    public static final int STATE_WAITING = 0x2;
    public static final int STATE_RESULT = 0x3;
    public static final int STATE_DONE = 0x4;
    public static final int STATE_FAILED = 0x5;

    /**
     * errNo values of the final BleConfigResp that mapErrorCode recognises; any other non-OK errNo
     * falls back to the error recorded from progress events.
     */
    private static final int ERR_CODE_REJECTED = -932;
    private static final int ERR_CODE_FAILED = -933;
    private static final int ERR_CODE_ABORTED = -934;
    // 设备错误，实际错误码取自error字段
    private static final int ERR_CODE_DEVICE_ERROR = -935;
    private static final int ERR_CODE_RETRY = -937;
    private static final int ERR_CODE_UNREACHABLE = -940;

    /**
     * Last progress state seen, so that only changes are forwarded; each sendConfigRequest resets
     * it to 0.
     */
    private AtomicInteger lastState = new AtomicInteger(0);
    /**
     * Error id used when the response errNo maps to nothing specific; it starts as the timeout id
     * for each request and is overwritten by progress events.
     */
    private AtomicInteger errorCode = new AtomicInteger(0);

    private IProcessCallback<DeviceBleEvent, BindResult> resultCallback;

    /**
     * True from sendConfigRequest until the true response arrives or a cancel claims it, so
     * stopAllConfig runs at most once per request.
     */
    private AtomicBoolean pending = new AtomicBoolean(false);

    private BleConfigSender sender;

    private static class InstanceHolder {
        private static BleConfigManager INSTANCE = new BleConfigManager();
    }

    public static BleConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private BleConfigManager() {
        sender = BleConfigSender.getInstance();
        ConfigProtocol.registerBle();

        ConfigNotifier.getInstance().addListener(new ConfigEventListener() {
            @Override
            public void onBleConfigProgress(int type, int state, int errorId) {
                // Only a change of state is forwarded, so repeated events with the same state
                // reach the callback once. STATE_RESULT records the bind-device timeout id in
                // place of errorId; any other event records errorId unless both state and errorId
                // are 0, so state 2 with errorId 0 sets errorCode to 0.
                if (lastState.get() != state && resultCallback != null) {
                    resultCallback.onProcess(new DeviceBleEvent(state));
                }

                if (state == BleConfigManager.STATE_RESULT) {
                    errorCode.set(ErrorConst.ERR_USDK_BIND_DEVICE_TIMEOUT.getErrorId());
                } else if (state != 0 || errorId != 0) {
                    errorCode.set(errorId);
                }

                lastState.set(state);
            }
        });
    }

    public void startConfig(final BindParams params, int timeout, final TraceNode traceNode,
            IProcessCallback<DeviceBleEvent, BindResult> callback) {
        // A null params fails at once without storing this callback, so the callback from an
        // earlier run stays in resultCallback.
        if (params == null) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        this.resultCallback = callback;

        BleCfgSetSimpleParamReq req = new BleCfgSetSimpleParamReq();
        req.setNativeSender(sender);
        req.setModule("ble");
        req.setTraceId(traceNode.getTraceId());
        req.setBleDevId(params.getBleDevId());
        req.setDevId(params.getDevId());
        // The request carries the timeout itself and is also sent with the same timeout.
        req.setTimeout(timeout);

        sendConfigRequest(req, params.getDevId(), timeout);
    }

    public void startBleConfig(String bleDeviceId, String devId, String ssid, String bssid, String password,
            String regSN, int timeout, final TraceNode traceNode, long timestamp, long bindCode, int bleType,
            IProcessCallback<DeviceBleEvent, BindResult> callback) {
        // The callback is stored before the request is built so that the invalid-param failure
        // below can reach it through notifyResult.
        this.resultCallback = callback;

        BleConfigReq req = new BleConfigReq();

        try {
            req.setBleDevId(bleDeviceId);
            req.setSsid(ssid);
            req.setBssid(bssid);
            req.setPassword(password);
            req.setToken(regSN);
            req.setTraceId(traceNode.getTraceId());
            req.setNativeSender(sender);
            req.setTimestamp(timestamp);
            req.setBindCode(bindCode);
            req.setBleType(bleType);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(ErrorConst.ERR_USDK_INVALID_PARAM.toError(), null);
            return;
        }

        // devId is not put into the request; it is only copied into the BindResult.
        sendConfigRequest(req, devId, timeout);
    }

    public void sendConfigRequest(BasicReq req, final String devId, int timeout) {
        // Resetting here keeps progress from a previous run out of this result; errorCode starts
        // as the timeout id, so a response with no mapped error and no progress events reports a
        // timeout.
        lastState.set(0);
        errorCode.set(ErrorConst.ERR_USDK_TIMEOUT.getErrorId());
        pending.set(true);

        BusinessCenter.newInstance().sendRequest(req, timeout, new IRequestTrueResp() {
            // Set by onResp when an intermediate response reports a timeout; it changes how
            // ERR_CODE_RETRY is read.
            AtomicBoolean timedOut = new AtomicBoolean(false);
            @Override
            public void onTrueResp(BasicResp resp) {
                // Clearing pending first turns a later cancelPending into a no-op for this
                // request.
                pending.set(false);
                BleConfigResp bleConfigResp = (BleConfigResp) resp;
                uSDKLogger.d("CFG&BD", "BLE", "ble config .server True errNo is %d",
                        resp.getErrNo());
                ErrorConst ec = resolveResult(bleConfigResp, timedOut.get());
                // A timeout while Bluetooth is switched off is reported as BLE power off; any
                // remaining timeout becomes a send-config-request timeout, so ERR_USDK_TIMEOUT
                // itself never reaches the callback from here.
                if (ec == ErrorConst.ERR_USDK_TIMEOUT) {
                    if (!BluetoothUtils.isBluetoothIsEnable()) {
                        ec = ErrorConst.ERR_USDK_BLE_IS_POWER_OFF;
                    }
                }

                ec = ec == ErrorConst.ERR_USDK_TIMEOUT ? ErrorConst.ERR_USDK_SEND_CONFIG_REQ_TIMEOUT : ec;
                BindResult r = new BindResult();
                r.setDevId(devId);
                r.setUplusId(bleConfigResp.getUplusId());
                r.setChannel(bleConfigResp.getChannel());
                r.setProductCode(bleConfigResp.getProductCode());
                r.setCompanyId(bleConfigResp.getCompanyId());
                notifyResult(ec.toError(), r);
            }

            public void onResp(BasicResp resp) {
                // Only the timeout errNo is acted on here; any other intermediate response is
                // ignored.
                if (resp.getErrNo() == ErrorConst.ERR_USDK_TIMEOUT.getErrorId()) {
                    timedOut.set(true);
                    //超时后，取消配网
                    scheduleCancel();
                }
            }

            // Resolution order: an OK errNo wins, then a specific mapping of errNo, then the last
            // progress error. Example: errNo -937 after a timeout maps to RET_USDK_OK in
            // mapErrorCode, so the result comes from errorCode, which is the bind-device timeout
            // if STATE_RESULT was the last event.
            private ErrorConst resolveResult(BleConfigResp resp, boolean timedOut) {
                if (ErrorConst.RET_USDK_OK.getErrorId() == resp.getErrNo()) {
                    return ErrorConst.RET_USDK_OK;
                }

                ErrorConst ec = mapErrorCode(resp, timedOut);
                if (ec != ErrorConst.RET_USDK_OK) {
                    return ec;
                }
                int code = errorCode.get();
                // 0 means a progress event cleared the error, and that case is still reported as a
                // timeout.
                if (code == 0) {
                    return ErrorConst.ERR_USDK_TIMEOUT;
                } else {
                    return ErrorConst.getErrorConstById(code);
                }
            }

            // Returning RET_USDK_OK here means there is no specific mapping, not success;
            // resolveResult then falls back to errorCode.
            private ErrorConst mapErrorCode(BleConfigResp resp, boolean timedOut) {
                switch (resp.getErrNo()) {
                    case ERR_CODE_UNREACHABLE:
                        return ErrorConst.getErrorConstById(resp.getErrNo());
                    case ERR_CODE_RETRY:
                        if (timedOut) {
                            return ErrorConst.RET_USDK_OK;
                        }
                        return ErrorConst.getErrorConstById(resp.getErrNo());
                    case ERR_CODE_DEVICE_ERROR:
                        return ErrorConst.getErrorConstById(resp.getError());
                    case ERR_CODE_REJECTED:
                    case ERR_CODE_ABORTED:
                    case ERR_CODE_FAILED:
                        return ErrorConst.getErrorConstById(resp.getErrNo());
                    default:
                        return ErrorConst.RET_USDK_OK;
                }
            }
        });
    }

    private void recordBindDevice(String deviceId) {
        SearchNotifier.getInstance().dispatchDeviceStatus(deviceId, 7);
    }

    private void notifyResult(final uSDKError error, final BindResult bindResult) {
        // The callback is captured now, so the UI-thread delivery goes to this run's callback even
        // if resultCallback changes in the meantime.
        final IProcessCallback<DeviceBleEvent, BindResult> callback = resultCallback;

        if (callback == null) {
            uSDKLogger.w("CFG&BD", "BLE", "startBind callback is null,so give up callback -result:" + error);
        }

        // The device status is dispatched for any result whose BindResult carries a devId,
        // failures included, before delivery is posted.
        if (bindResult != null && !TextUtils.isEmpty(bindResult.getDevId())) {
            recordBindDevice(bindResult.getDevId());
        }

        UIPoster.getInstance().post(() -> dispatchResult(error, bindResult, callback));

    }

    private void dispatchResult(final uSDKError error, final BindResult bindResult, IProcessCallback<DeviceBleEvent, BindResult> callback) {
        // Delivery is dropped if resultCallback was cleared after posting, for example by
        // reset(true).
        if (resultCallback == null || callback == null) {
            uSDKLogger.w("CFG&BD", "BLE", "startBind callback is null,so give up callback -result:" + error);
            return;
        }

        // A success without a BindResult is reported as ERR_INTERNAL instead of calling onSuccess
        // with null.
        if (bindResult == null && error.sameAs(ErrorConst.RET_USDK_OK)) {
            uSDKError e = ErrorConst.ERR_INTERNAL.toError();
            e.setFailureReason("wrong state: result == null");
            callback.onFailure(e);
            return;
        }

        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            callback.onSuccess(bindResult);
        } else {
            callback.onFailure(error);
        }

        // Cleared after delivery so that later config events no longer reach it, unless a newer
        // configuration has already replaced it.
        if (resultCallback == callback) {
            resultCallback = null;
        }
    }

    public void scheduleCancel() {
        // cancelPending runs later on the MessageCommunication handler rather than on the caller's
        // thread.
        MessageCommunication.newInstance().getHandler().post(() -> cancelPending());
    }

    private void cancelPending() {
        // compareAndSet lets only one of several cancels stop native configuration, and none after
        // the true response has cleared pending.
        if (pending.compareAndSet(true, false)) {
            sender.stopAllConfig();
        }
    }

    /**
     * Always stops any pending configuration; dropCallback also clears the callback, so a result
     * that is already posted is discarded in dispatchResult.
     */
    public void reset(boolean dropCallback) {
        if (dropCallback) {
            resultCallback = null;
        }

        scheduleCancel();
    }
}
