/*
 * Fetches the router SSID, BSSID and password for a config flow by sending a Wi-Fi info request to
 * the native core. getConfigRouterInfo checks the timeout, stores the single pending callback,
 * starts the overall timer and sends the first request. Each reply goes through
 * handleWifiInfoResponse: success compares the reported router with the phone's current Wi-Fi, a
 * request timeout resends after one second, and known error codes map to public errors. Success,
 * failure and timer expiry all go through takeCallback, so the callback is answered at most once.
 */
package com.galdarix.uhome.config.router;

import android.content.Context;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.BaseTimer;
import com.galdarix.library.common.util.NetUtil;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.config.entity.ConfigRouterInfo;
import com.galdarix.uhome.config.json.ConfigProtocol;
import com.galdarix.uhome.config.json.req.DeviceGetWifiInfoReq;
import com.galdarix.uhome.config.json.resp.DeviceGetWifiInfoResp;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.SDKBaseNativeService;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;

import java.util.concurrent.TimeUnit;

public class ConfigRouterInfoManager extends BaseTimer {
    static {
        // Runs at class initialisation, before INSTANCE is built, so the password auto-filling
        // protocol is registered before any request is sent.
        ConfigProtocol.registerPasswordAutoFilling();
    }

    /**
     * Written on the caller's thread and read or cleared from the reply, retry and timer paths;
     * null means no request is waiting for an answer.
     */
    private volatile ICallback<ConfigRouterInfo> callback;

    private static final ConfigRouterInfoManager INSTANCE = new ConfigRouterInfoManager();

    public static ConfigRouterInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Bounds are inclusive: 10 and 180 are accepted, while 9 or 181 fail at once with
     * ERR_USDK_INVALID_PARAM, leaving the stored callback and the timer untouched.
     */
    private static final int MIN_TIMEOUT_SECONDS = 10;
    private static final int MAX_TIMEOUT_SECONDS = 180;

    public void getConfigRouterInfo(int timeoutInSeconds, ICallback<ConfigRouterInfo> callback) {
        if (timeoutInSeconds < MIN_TIMEOUT_SECONDS || timeoutInSeconds > MAX_TIMEOUT_SECONDS) {
            CallbackCaller.onFailure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        // The callback is stored before the timer starts, so an expiry can always find it.
        this.callback = callback;
        startTimer(timeoutInSeconds, TimeUnit.SECONDS);
        requestWifiInfo();
    }

    /**
     * Native reply codes checked in handleWifiInfoResponse; -23020 and -23303 both map to
     * ERR_USDK_GET_ROUTER_INFO_FAIL.
     */
    private static final int CODE_NOT_SUPPORT_ROUTER_INFO = -23003;
    private static final int CODE_GET_ROUTER_INFO_FAIL = -23020;
    private static final int CODE_ROUTER_INFO_TIMEOUT = -23302;
    private static final int CODE_GET_ROUTER_INFO_FAIL_SECONDARY = -23303;

    private void requestWifiInfo() {
        DeviceGetWifiInfoReq deviceGetWifiInfoReq = new DeviceGetWifiInfoReq();
        deviceGetWifiInfoReq.setModule("local");
        // The per-request timeout of 15 s is separate from the overall timer. A request that times
        // out comes back as ERR_USDK_TIMEOUT and is resent, so several requests can fit inside one
        // overall timeout.
        deviceGetWifiInfoReq.setTimeout(15);
        deviceGetWifiInfoReq.setNativeSender(SDKBaseNativeService.getInstance());
        MessageCommunication.newInstance().sendRequest(deviceGetWifiInfoReq, 15, (resp) -> handleWifiInfoResponse(resp));
    }

    /**
     * An error that matches none of the branches reports nothing, and the callback stays pending
     * until the overall timer calls timeout().
     */
    private void handleWifiInfoResponse(BasicResp resp) {
        uSDKError error = ErrorUtil.resp2Error(resp);
        if (uSDKError.RET_USDK_OK.sameAs(error)) {
            onWifiInfoReceived((DeviceGetWifiInfoResp) resp);
        } else if (error.sameAs(ErrorConst.ERR_USDK_TIMEOUT)) {
            retryAfterTimeout();
        } else if (error.getCode() == CODE_NOT_SUPPORT_ROUTER_INFO) {
            notifyFailure(ErrorConst.ERR_USDK_NOT_SUPPORT_GET_ROUTER_INFO);
        } else if (error.getCode() == CODE_GET_ROUTER_INFO_FAIL) {
            notifyFailure(ErrorConst.ERR_USDK_GET_ROUTER_INFO_FAIL);
        } else if (error.getCode() == CODE_GET_ROUTER_INFO_FAIL_SECONDARY) {
            notifyFailure(ErrorConst.ERR_USDK_GET_ROUTER_INFO_FAIL);
        } else if (error.getCode() == CODE_ROUTER_INFO_TIMEOUT) {
            notifyFailure(ErrorConst.ERR_USDK_GET_ROUTER_INFO_TIMEOUT);
        }
    }

    private void retryAfterTimeout() {
        // The request is resent only while the overall timer has not expired. For example, with a
        // 60 s limit and each attempt ending at its 15 s timeout, requests start near 0, 16, 32
        // and 48 s.
        if (isTimeout()) {
            uSDKLogger.w("Lan: already timeout!");
        } else {
            uSDKAsyncTask.execute(this::requestWifiInfo, 1L, TimeUnit.SECONDS);
        }
    }

    private void onWifiInfoReceived(DeviceGetWifiInfoResp resp) {
        Context context = SDKRuntime.getInstance().getContext();
        String nativeSSID = NetUtil.getApSSID(context);
        String nativeBSSID = NetUtil.getBSSID(context);
        boolean modified = false;
        uSDKLogger.d("Lan native ssid = %s, bssid = %s", nativeSSID, nativeBSSID);
        // When the phone reports the unknown SSID and a blank BSSID, its network cannot be
        // compared, so the router info is marked as modified.
        if (StringUtil.equals(NetUtil.UNKNOWN_SSID, nativeSSID) && StringUtil.isNullOrBlank(nativeBSSID)) {
            notifySuccess(resp, true);
        } else {
            // modified is true when either value differs from what the device reported. For
            // example, a phone on "HomeNet" with the device reporting "HomeNet_5G" gives true.
            modified = modified || (!StringUtil.equals(nativeSSID, resp.getSsid()));
            modified = modified || (!StringUtil.equals(nativeBSSID, resp.getBssid()));
            notifySuccess(resp, modified);
        }
    }

    private void notifySuccess(DeviceGetWifiInfoResp resp, boolean modified) {
        // A null here means another path has already answered, or no request is pending, so
        // nothing is delivered twice.
        ICallback<ConfigRouterInfo> cb = takeCallback();
        if (cb == null) {
            return;
        }
        ConfigRouterInfo routerInfo = new ConfigRouterInfo(resp.getSsid(), resp.getBssid(), resp.getPassword(), modified);
        cb.onSuccess(routerInfo);
        // cancel() is called after delivery, so the overall timer set in getConfigRouterInfo is
        // stopped.
        cancel();
    }

    private void notifyFailure(ErrorConst errorConst) {
        ICallback<ConfigRouterInfo> cb = takeCallback();
        if (cb == null) {
            return;
        }
        CallbackCaller.onFailure(cb, errorConst.toError());
        cancel();
    }

    /**
     * The read and the clear happen under one lock, so when a reply and the timer race, only one
     * of them receives the callback.
     */
    private synchronized ICallback<ConfigRouterInfo> takeCallback() {
        ICallback<ConfigRouterInfo> cb = this.callback;
        this.callback = null;
        return cb;
    }

    @Override
    protected void timeout() {
        // Overall timer expiry reports a timeout unless a reply has already taken the callback.
        notifyFailure(ErrorConst.ERR_USDK_GET_ROUTER_INFO_TIMEOUT);
    }
}
