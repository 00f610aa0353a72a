/*
 * Runs one password-free device configuration at a time. It validates the input and marks the
 * single instance busy, then asks HiWifiService to send the device id. When HiWifi reports back,
 * it sends a NoPasswordRxAckReq through BusinessCenter, with RxAckSender as the native sender, and
 * reports the device id plus an "scm" extra. The status moves from NOT_STARTED to REQUEST_SERVER
 * under a lock. Every outcome after that point sets it back to NOT_STARTED. A stop call sets the
 * shared cancelled flag and asks the native layer to stop.
 */
package com.galdarix.uhome.config.service;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.uhome.config.json.ConfigProtocol;
import com.galdarix.uhome.config.json.req.NoPasswordRxAckReq;
import com.galdarix.uhome.config.json.resp.NoPasswordRxAckResp;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.hiwifi.HiWifiService;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.thread.BusinessCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NoPasswordConfig {

    /**
     * Shared singleton: it is the native sender for the ack request and also the target of
     * stopRxAck2.
     */
    private RxAckSender rxAckSender = RxAckSender.getInstance();

    public static NoPasswordConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when the holder class is first used, that is, on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static NoPasswordConfig INSTANCE = new NoPasswordConfig();
    }

    /**
     * Protocol registration runs once, when the singleton is constructed.
     */
    private NoPasswordConfig() {
        ConfigProtocol.registerNoPassword();
        setStatus(ConfigStatus2.STATUS_NOT_STARTED);
        cancelled = new AtomicBoolean(false);
    }

    /**
     * Read and written only through the synchronized accessors, so callback threads and the UI
     * thread see one consistent value.
     */
    private ConfigStatus2 status;

    private synchronized ConfigStatus2 getStatus() {
        return status;
    }

    private synchronized void setStatus(ConfigStatus2 status) {
        this.status = status;
    }

    private enum ConfigStatus2 {
        STATUS_NOT_STARTED,
        STATUS_REQUEST_SERVER
    }

    /**
     * Set by stopNoPasswordConfig, cleared when a configuration starts, and read in onAckResult.
     */
    private AtomicBoolean cancelled;

    /**
     * timeout is in seconds and must lie in 30..120 inclusive, so 29 fails and 30 passes. devId
     * must be non-empty. typeId may be empty, but when given it must have exactly 32 or 64
     * characters; a 40-character typeId fails.
     */
    private ErrorConst validateParams(String devId, String typeId, int timeout) {
        if(timeout < 30 || timeout > 120) {
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        }

        if(TextUtils.isEmpty(devId)) {
            uSDKLogger.e("CFG&BD", "NOPWD", "configDeviceByNoPassword while devId is empty or null");
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        }
        if(!TextUtils.isEmpty(typeId) && (typeId.length() != 32 && typeId.length() != 64)) {
            uSDKLogger.e("CFG&BD", "NOPWD", "configDeviceByNoPassword while typeId is invalid");
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        }

        return ErrorConst.RET_USDK_OK;
    }
    /**
     * 一站式无密下发命令接口
     *
     * @param devId     设备id
     * @param typeId    设备类型id
     * @param timeout   配置超时时间
     * @param callback  配置结果回调
     */
    public void configDeviceByNoPassword(final String devId, final String typeId, final int timeout, final ICallback<CommonResult<String>> callback) {
        // Taken before validation; onAckResult measures the elapsed time from here.
        final long beginTime = System.currentTimeMillis();
        //1.传参校验
        ErrorConst ws = validateParams(devId, typeId,timeout);
        if(ws != ErrorConst.RET_USDK_OK) {
            // The status has not been changed yet, so a rejected call leaves it as it was.
            UIPoster.getInstance().post(() -> notifyFailure(callback,ws));
            return;
        }

        //2.判断当前是否在进行配置
        synchronized (this) {
            // The check and the set share one lock on this, so of two concurrent callers only one
            // starts and the other gets ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.
            if(getStatus() !=  ConfigStatus2.STATUS_NOT_STARTED){
                uSDKLogger.e("CFG&BD", "NOPWD", "configDeviceByNoPassword error, error id is <%d>", ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.getErrorId());
                UIPoster.getInstance().post(() -> notifyInProgress(callback));
                return;
            }
            setStatus(ConfigStatus2.STATUS_REQUEST_SERVER);
        }


        uSDKLogger.i("CFG&BD", "NOPWD", "configDeviceByNoPassword begin......");
        // Cleared only after the run has been claimed, so a stop issued while idle does not cancel
        // this new run.
        cancelled.set(false);
        //调用hiWifi发射命令，并且将设备匹配结果返回
        List<String> scmList = new ArrayList<>(1);
        scmList.add(devId);
        // The list holds only this devId. The HiWifi result code is routed into onAckResult
        // together with the original arguments.
        HiWifiService.getInstance().configDeviceToHiWifi(scmList, (code) -> onAckResult(beginTime, timeout, callback, devId, typeId,code));
    }



    private static void notifyFailure(ICallback callback,ErrorConst ws) {
        if(callback != null){
            callback.onFailure(ws.toError());
        } else {
            uSDKLogger.w("CFG&BD", "NOPWD", "configDeviceByNoPassword callback is null,so give up callback");
        }
    }

    private static void notifyInProgress(ICallback callback){
        if(callback != null){
            callback.onFailure(ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.toError());
        } else {
            uSDKLogger.w("CFG&BD", "NOPWD", "configDeviceByNoPassword callback is null,so give up callback");

        }
    }

    /**
     * The checks run in order: overall timeout first, then cancellation, then the result code.
     * Only an OK code goes on to the ack request.
     */
    private void onAckResult(long beginTime, int timeout, ICallback callback, String devId, String typeId, ErrorConst code) {
        // Compares elapsed milliseconds against the timeout in seconds; with timeout 60, 61000 ms
        // elapsed counts as timed out.
        if ((System.currentTimeMillis() - beginTime) > timeout * 1000) {
            UIPoster.getInstance().post(() ->
                    notifyTimeout(callback));
            return;
        }
        if (cancelled.get()) {
            UIPoster.getInstance().post(() ->
                    resetAndNotifyFailure(callback,code));
            return;
        }
        // Remaining whole seconds, using integer division. Example: timeout 60 and 7500 ms elapsed
        // gives 7500/1000 = 7, so 60 - 7 = 53.
        int realTimeout = (int) (timeout - (System.currentTimeMillis() - beginTime) / 1000);
        if (ErrorConst.RET_USDK_OK == code) {
            NoPasswordRxAckReq req = new NoPasswordRxAckReq();
            try{
                // With rxAckSender as the native sender, BusinessCenter's send reaches
                // RxAckSender.sendReq and then startRxAck2.
                req.setNativeSender(rxAckSender);
                req.setDevId(devId == null ? "" : devId);
                req.setTypeId(typeId == null ? "" : typeId);
                // The native call gets 2 seconds less than the BusinessCenter wait; with 53
                // remaining that is 51 against 53.
                req.setTimeout(realTimeout - 2);
            }catch (Exception e) {
                uSDKLogger.e("CFG&BD", "NOPWD", "configDeviceByNoPassword Error" + e.getMessage());
                // Reset here, before posting, because this path does not go through the
                // reset-and-notify helpers.
                setStatus(ConfigStatus2.STATUS_NOT_STARTED);
                UIPoster.getInstance().post(() ->
                        notifyPrepareError(callback,e));
                return;
            }

            BusinessCenter.newInstance().sendRequest(req, realTimeout, (resp) -> handleConfigResponse(devId, callback, resp));
        } else {
            // A non-OK HiWifi code ends the run and is passed straight to the caller.
            UIPoster.getInstance().post(() ->
                    resetAndNotifyError(callback,code));
        }
    }
    /**
     * Runs on the UIPoster; it resets the status and then reports ERR_USDK_TIMEOUT.
     */
    private void notifyTimeout(ICallback callback) {
        setStatus(ConfigStatus2.STATUS_NOT_STARTED);
        if(callback != null){
            callback.onFailure(ErrorConst.ERR_USDK_TIMEOUT.toError());
        } else {
            uSDKLogger.w("CFG&BD", "NOPWD", "configDeviceByNoPassword callback is null,so give up callback");
        }
    }

    /**
     * Used on the cancelled path; it reports the HiWifi code that arrived, not a cancel-specific
     * error.
     */
    private void resetAndNotifyFailure(ICallback callback,ErrorConst code) {
        setStatus(ConfigStatus2.STATUS_NOT_STARTED);
        if(callback != null){
            callback.onFailure(code.toError());
        } else {
            uSDKLogger.w("CFG&BD", "NOPWD", "configDeviceByNoPassword callback is null,so give up callback");
        }
    }

    /**
     * Reports ERR_USDK_INVALID_PARAM, carrying the exception message as its failure reason.
     */
    private static void notifyPrepareError(ICallback callback,Exception e) {
        if (callback != null) {
            uSDKError error;
            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason(e.getMessage());
            callback.onFailure(error);
        } else {
            uSDKLogger.w("CFG&BD", "NOPWD", "configDeviceBySmartLink callback is null,so give up callback");

        }
    }

    /**
     * The status is reset before the callback runs, so the caller may start a new configuration
     * from inside it. errNo 0 yields a result with devId as its data and the response's scm value
     * as an extra; any other errNo is mapped through getErrorConstById.
     */
    private void handleConfigResponse(String devId, ICallback callback, BasicResp resp) {
        // The response is read as the ack response type before any field is used.
        NoPasswordRxAckResp result = (NoPasswordRxAckResp) resp;
        ErrorConst ws = ErrorConst.getErrorConstById(result.getErrNo());
        uSDKLogger.d("CFG&BD", "NOPWD", "rx ack  config .server ret is <%s>",
                result);
        setStatus(ConfigStatus2.STATUS_NOT_STARTED);
        if (callback == null) {
            uSDKLogger.w("CFG&BD", "NOPWD", "configDeviceByNoPassword callback is null,so give up callback");
        } else if (result.getErrNo() == 0) {
            CommonResult<String> commonResult = new CommonResult<>();
            commonResult.setError(ErrorConst.RET_USDK_OK.toError());
            commonResult.setData(devId);
            commonResult.putExtra("scm", result.getScm());
            callback.onSuccess(commonResult);
        } else {
            callback.onFailure(ws.toError());
        }
    }

    /**
     * Ends the run after HiWifi returns a non-OK code and forwards that code.
     */
    private void resetAndNotifyError(ICallback callback,ErrorConst code) {
        setStatus(ConfigStatus2.STATUS_NOT_STARTED);
        if(callback != null){
            callback.onFailure(code.toError());
        } else {
            uSDKLogger.w("CFG&BD", "NOPWD", "configDeviceByNoPassword callback is null,so give up callback");
        }
    }

    /**
     * 停止当前无密下发命令的执行
     * @param callback  结果回调
     */
    public void stopNoPasswordConfig(ISimpleCallback callback) {
        // Sets cancelled before the status check, so an onAckResult that has not run yet ends the
        // run through resetAndNotifyFailure.
        uSDKLogger.i("CFG&BD", "NOPWD", "stop device config begin!");
        uSDKLogger.d("CFG&BD", "NOPWD", "current smart link config state is:" + getStatus());
        cancelled.set(true);
        //1.若当前无密下发未开始则直接返回成功
        if(getStatus() == ConfigStatus2.STATUS_NOT_STARTED) {
            UIPoster.getInstance().post(() ->
                    notifyStopSuccess(callback));
            return;
        }

        //2.请求native 暂停无密下发
        int result = rxAckSender.stopRxAck2();
        if (result == 0)
            setStatus(ConfigStatus2.STATUS_NOT_STARTED);
        UIPoster.getInstance().post(() ->
                notifyStopResult(callback,result));
    }

    private static void notifyStopSuccess(ISimpleCallback callback) {
        if(callback != null){
            callback.onCallback(ErrorConst.RET_USDK_OK);
        } else {
            uSDKLogger.w("CFG&BD", "NOPWD", "stopNoPasswordConfig callback is null,so give up callback");
        }
    }

    /**
     * Maps the native stop code to an ErrorConst by id, so 0 maps to whatever id 0 stands for in
     * ErrorConst.
     */
    private static void notifyStopResult(ISimpleCallback callback,int result) {
        if(callback != null){
            callback.onCallback(ErrorConst.getErrorConstById(result));
        } else {
            uSDKLogger.w("CFG&BD", "NOPWD", "stopNoPasswordConfig callback is null,so give up callback");
        }
    }

}
