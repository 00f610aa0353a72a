/*
 * Runs a direct-link device bind through one shared instance. bindDevice stores the caller's
 * callback, builds a request, starts a timeout and sends the request through BusinessCenter. The
 * immediate response can only end the bind with a failure. Otherwise the outcome arrives as a
 * ConfigNotifier progress event, either CONNECTED with a device result or a non-zero error code.
 * Progress and results are posted to the UI thread. The first result clears the callback, so later
 * results, such as a timeout firing after success, are logged and dropped.
 */
package com.galdarix.uhome.config.bind;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.uhome.config.event.ConfigEventListener;
import com.galdarix.uhome.config.event.ConfigNotifier;
import com.galdarix.uhome.config.json.ConfigProtocol;
import com.galdarix.uhome.config.json.req.NewDirectLinkBindReq;
import com.galdarix.uhome.config.json.resp.NewDirectLinkBindResp;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.IProcessCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.SDKBaseNativeService;
import com.galdarix.uhome.usdk.base.thread.BusinessCenter;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceBindService {

    /**
     * The RESULT_ codes are the device outcomes carried in the progress event's result field,
     * which toError2 maps to errors.
     */
    public static final int RESULT_UNKNOWN = -1;

    public static final int RESULT_OK = 0;

    /**
     * 直连绑定错误，设备端验证失败
     */
    public static final int RESULT_VERIFY_FAILED = 1;

    /**
     * 直连绑定错误，设备端验证超时
     */
    public static final int RESULT_VERIFY_TIMEOUT = 2;

    /**
     * 设备忙
     */
    public static final int RESULT_BUSY = 3;

    /**
     * These are the progress values from onDirectLinkBindProgress: IDLE, PENDING and VERIFYING are
     * forwarded as progress, CONNECTED ends the bind, and any other value is ignored.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PENDING = 1;
    private static final int STATE_VERIFYING = 2;
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_BOUND = 4;
    private static final int STATE_TOKEN_INVALID = 5;
    private static final int STATE_COUNT_LIMIT = 6;

    /**
     * Set and cleared under synchronized(this). notifyResult clears it only if it is still the
     * same callback, so a newer bindDevice call is not wiped out.
     */
    private volatile IProcessCallback<Integer, Void> callback;

    /**
     * A timeout reports retry=false.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            postResult(timeoutError.toError(), false);
        }
    };

    private AtomicBoolean timedOut = new AtomicBoolean(false);
    /**
     * Reset to ERR_USDK_TIMEOUT on every send, so each bind times out with the plain timeout
     * error.
     */
    private ErrorConst timeoutError = ErrorConst.ERR_USDK_TIMEOUT;

    private static class DirectLinkHolder {
        private static final DeviceBindService INSTANCE = new DeviceBindService();
    }

    public static DeviceBindService getInstance() {
        return DirectLinkHolder.INSTANCE;
    }

    private DeviceBindService() {
        ConfigProtocol.registerNewDirectLink();

        ConfigNotifier.getInstance().addListener(new ConfigEventListener() {
            @Override
            public void onDirectLinkBindProgress(String devId, int progress, int result, int errorcode) {
                // A non-zero errorcode ends the bind with retry=true. A zero errorcode means
                // progress, or a final result when progress is CONNECTED.
                if (errorcode == 0) {
                    switch (progress) {
                        case STATE_IDLE:
                        case STATE_PENDING:
                            postProgress(progress);
                            break;
                        case STATE_VERIFYING:
                            postProgress(progress);
                            break;
                        case STATE_CONNECTED:
                            // The device result goes through toError2 with retry=false; for
                            // example, result 1 becomes ERR_USDK_DEVICE_VERIFY_FAILED.
                            postResult(toError2(result), false);
                            break;
                    }
                } else {
                    postResult(ErrorConst.getErrorConstById(errorcode).toError(), true);
                }
            }
        });
    }

    /**
     * Codes 0 to 5 map to named errors. Any other code is wrapped as is; for example, 7 becomes
     * new uSDKError(7).
     */
    private uSDKError toError2(int retCode) {
        uSDKError error;

        switch (retCode) {
            case RESULT_OK:
                error = ErrorConst.RET_USDK_OK.toError();
                break;
            case RESULT_VERIFY_FAILED:
                error = ErrorConst.ERR_USDK_DEVICE_VERIFY_FAILED.toError();
                break;
            case RESULT_VERIFY_TIMEOUT:
                error = ErrorConst.ERR_USDK_DEVICE_VERIFY_TIMEOUT.toError();
                break;
            case RESULT_BUSY:
                error = ErrorConst.ERR_USDK_DEVICE_IS_BUSY.toError();
                break;
            case 4:
                error = ErrorConst.ERR_USDK_USER_TOKEN_INVALID.toError();
                break;
            case 5:
                error = ErrorConst.ERR_USDK_USER_BIND_COUNT_LIMIT.toError();
                break;
            default:
                error = new uSDKError(retCode);
                break;
        }

        return error;
    }

    public void bindDevice(String devId, String uplusId, int timeout, String ipv4, int port, String userToken, int verificationMethod,
                          String verificationCode, long bindCode, IProcessCallback<Integer, Void> callback) {
        // Synchronized so this swap pairs with the identity check and clear in notifyResult.
        synchronized (this) {
            this.callback = callback;
        }

        NewDirectLinkBindReq req = new NewDirectLinkBindReq();

        // Any exception from a setter ends the bind with INVALID_PARAM; no request is sent and no
        // timeout is started.
        try {
            req.setModule("local");
            req.setDevId(devId);
            req.setUplusId(uplusId);
            req.setTimeout(timeout);
            req.setIp(ipv4);
            req.setPort(port);
            req.setToken(userToken);
            req.setVerificationMethod(verificationMethod);
            req.setVerificationCode(verificationCode);
            req.setBindCode(bindCode);
            req.setNativeSender(SDKBaseNativeService.getInstance());
        } catch (Exception e) {
            postResult(ErrorConst.ERR_USDK_INVALID_PARAM.toError(), false);
            return;
        }

        sendBindRequest(req, timeout);
    }

    private void sendBindRequest(BasicReq req, int timeout) {
        timeoutError = ErrorConst.ERR_USDK_TIMEOUT;
        this.timedOut.set(true);
        // The previous timeout is removed first, so only one is ever pending and a new bind
        // restarts the clock.
        MessageCommunication.newInstance().getHandler().removeCallbacks(timeoutTask);
        // Timeout is given in seconds; for example, 60 becomes 60000 ms.
        MessageCommunication.newInstance().getHandler().postDelayed(timeoutTask, timeout * 1000);
        // Progress -1 is reported first, before any progress from the device.
        postProgress(-1);

        // The immediate reply goes to onBindResp; the final outcome still comes through the
        // progress listener.
        BusinessCenter.newInstance().sendRequest(req, 5, this::onBindResp);
    }

    /**
     * A non-OK errNo ends the bind with retry=false. OK only logs, and the bind waits for a
     * progress event or the timeout.
     */
    private void onBindResp(BasicResp resp) {
        NewDirectLinkBindResp r = (NewDirectLinkBindResp) resp;
        ErrorConst error = ErrorConst.getErrorConstById(r.getErrNo());
        if (!error.toError().sameAs(ErrorConst.RET_USDK_OK)) {
            postResult(error.toError(), false);
        } else {
            uSDKLogger.d("NewDirectLinkBindReq ret ok~,wait for remote device");
        }
    }

    private void postProgress(int progress) {
        // Posting to the UI thread makes the callback run there, whichever thread the event came
        // in on.
        UIPoster.getInstance().post(() -> notifyProgress(progress));
    }

    private void notifyProgress(int progress) {
        IProcessCallback<Integer, Void> callback = this.callback;
        if (callback == null) {
            uSDKLogger.w("CFG&BD", "LINK", "onBindProcess callback is null,so give up progress - progress:" + progress);
        } else {
            callback.onProcess(progress);
        }
    }

    private void postResult(uSDKError result, boolean needRe) {
        UIPoster.getInstance().post(() -> notifyResult(result, needRe));
    }

    private void notifyResult(uSDKError result, boolean needRe) {
        IProcessCallback<Integer, Void> callback = this.callback;
        if (callback == null) {
            uSDKLogger.w("CFG&BD", "LINK", "startBind callback is null,so give up callback - result:" + result);
        } else {
            if (result.sameAs(ErrorConst.RET_USDK_OK)) {
                callback.onSuccess(null);
            } else {
                HashMap<String, String> extra = new HashMap<>(1);
                // The failure carries a "retry" extra of "true" or "false" for the caller to read.
                extra.put("retry", Boolean.toString(needRe));
                result.setExtendedInfo(extra);
                callback.onFailure(result);
            }
            synchronized (this) {
                // Compared by identity, so a callback installed by a newer bindDevice call while
                // this one ran stays in place.
                if (this.callback == callback) {
                    this.callback = null;
                }
            }
        }
    }
}
