/*
 * Runs one BLE device configuration session and turns its asynchronous events into callbacks for
 * the caller. `onResult` stores the parameters and callback, subscribes to the event bus and
 * Bluetooth state changes, then sends a configuration request. Progress events, state codes and
 * Bluetooth changes become progress, success or failure callbacks, or are recorded as a pending
 * error that `getError` returns. Each failure path ends in `onFailure`, which sends a stop request
 * and unsubscribes, at most once per run.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.config.core.ConfigProgress;
import com.galdarix.uhome.config.core.ConfigResultCallback;
import com.galdarix.uhome.config.entity.BleConfigParam;
import com.galdarix.uhome.config.entity.ConfigProcessDto;
import com.galdarix.uhome.config.entity.ConfigStateDto;
import com.galdarix.uhome.config.json.ConfigProtocol;
import com.galdarix.uhome.config.json.req.ConfigDeviceByBleReq;
import com.galdarix.uhome.config.json.req.StopConfigDeviceByBleReq;
import com.galdarix.uhome.config.json.req.WithWifi;
import com.galdarix.uhome.config.json.req.WithoutWifi;
import com.galdarix.uhome.config.service.auth.ConfigCallback;
import com.galdarix.uhome.search.handler.SearchNotifier;
import com.galdarix.uhome.usdk.base.annotation.Subscribe;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.handler.BtStateNotifier;
import com.galdarix.uhome.usdk.base.handler.IBtStateNotifier;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.SDKBaseNativeService;
import com.galdarix.uhome.usdk.base.thread.EventBus;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class BleConfigSession implements ConfigCallback<BleConfigParam, BindResult, ConfigResultCallback<ConfigProgress, BindResult>>, IBtStateNotifier {

    private static final int CODE_FAIL_A = -933;

    private static final int CODE_FAIL_B = -940;

    private static final int CODE_FAIL_C = -10;

    private static final int CODE_RETRY = -932;

    private static final int CODE_POWER_ERR_A = -934;

    private static final int CODE_POWER_ERR_B = -935;

    /**
     * Starts as the send-timeout error, so `getError` reports that if nothing later changes it. It
     * is replaced by power or module errors and cleared to null on BEGIN_BIND or on module codes
     * 4000 and 5000.
     */
    private uSDKError pendingError = ErrorConst.ERR_USDK_SEND_CONFIG_REQ_TIMEOUT.toError();

    /**
     * The most recent state event of either type. `notifyBtStateChanged` reads its code to decide
     * whether losing Bluetooth is fatal.
     */
    private ConfigStateDto lastState;

    private BleConfigParam configEntity;

    private ConfigResultCallback<ConfigProgress, BindResult> callback;

    /**
     * Becomes true only when the response to the config request has errNo 0. It stays false until
     * the first response arrives.
     */
    private boolean requestAccepted;

    private boolean withoutWifi;

    /**
     * Guards `onFailure` so the stop request and unsubscribing happen once per session.
     */
    private final AtomicBoolean running = new AtomicBoolean();

    static {
        // Registers the BLE message protocol once, when this class is first initialized.
        ConfigProtocol.registerBle();
    }

    @Override
    public synchronized void onResult(BleConfigParam configEntity, ConfigResultCallback<ConfigProgress, BindResult> callback) {
        // Parameters and callback are stored before subscribing and sending, so handlers triggered
        // by the request always find them set.
        this.configEntity = configEntity;
        this.callback = callback;

        this.running.set(true);

        EventBus.getInstance().register(this);
        BtStateNotifier.getInstance().addNotifier(this);

        sendConfigRequest();
    }

    private void sendConfigRequest() {
        BleConfigParam configEntity = this.configEntity;
        ConfigDeviceByBleReq req = new ConfigDeviceByBleReq();
        req.setProtoVer(String.valueOf(configEntity.getProtoVer()));
        req.setBleDevId(configEntity.getBleDevId());
        req.setWifiMAC(configEntity.getWifiMac());
        req.setToken(configEntity.getToken());
        req.setBindCode(configEntity.getBindCode());
        req.setTimestamp(configEntity.getTimestamp());
        req.setTraceId(configEntity.getTraceId());
        req.setNativeSender(SDKBaseNativeService.getInstance());

        // The Wi-Fi variant carries network credentials and a timeout of 5. The other variant
        // carries only the random number and session key.
        if (configEntity.isWithWifi()) {
            WithWifi withWifi = new WithWifi();
            withWifi.setBssid(configEntity.getBssid());
            withWifi.setSsid(configEntity.getSsid());
            withWifi.setPassword(configEntity.getPassword());
            withWifi.setTimeout(5);
            req.setWithWifi(withWifi);
        } else {
            WithoutWifi withoutWifi = new WithoutWifi();
            withoutWifi.setRandomNum(configEntity.getRandomNum());
            withoutWifi.setSessionKey(configEntity.getSessionKey());
            req.setWithoutWifi(withoutWifi);
        }

        // The mode is stored because later state handling reads it: it decides which success code
        // applies and whether a Bluetooth change fails the session.
        this.withoutWifi = !configEntity.isWithWifi();
        // Sends with 5 as the timeout argument. The reply arrives on `onConfigRequestResp`, which
        // runs on every resend as well.
        MessageCommunication.newInstance().sendRequest(req, 5, this::onConfigRequestResp);
    }

    private void onConfigRequestResp(BasicResp resp) {
        if (resp.getErrNo() == 0) {
            requestAccepted = true;
        } else {
            requestAccepted = false;
        }

        // BEGIN_CONNECT is reported whether the request was accepted or rejected; only
        // `requestAccepted` records the difference.
        notifyProgress(ConfigProgress.BEGIN_CONNECT);
        uSDKLogger.d("Ble config: send config request result = %s", resp);
    }

    private void notifyProgress(ConfigProgress progress) {
        // After the caller's callback reports a timeout, progress updates are dropped.
        if (isTimedOut()) {
            uSDKLogger.d("Ble config: notify progress but already timeout!");
            return;
        }

        ConfigResultCallback<ConfigProgress, BindResult> callback = this.callback;
        if (callback != null) {
            callback.onProcess(progress);
        }
    }

    private void notifyFailure(uSDKError error) {
        ConfigResultCallback<ConfigProgress, BindResult> callback = this.callback;
        if (callback != null) {
            callback.onFailure(error);
        }

        // After telling the caller, the session is stopped through `onFailure` using the
        // configured Wi-Fi MAC.
        notifyFailureForMac();
    }

    private void notifySuccess(BindResult result) {
        ConfigResultCallback<ConfigProgress, BindResult> callback = this.callback;
        if (callback != null) {
            callback.onSuccess(result);
        }

        // On success, the search module also receives status 7 for the device, but only when a
        // non-blank device id was configured.
        String devId = this.configEntity.getDevId();
        if (StringUtil.isNotBlank(devId)) {
            reportToSearch(devId);
        }
    }

    private boolean isTimedOut() {
        ConfigResultCallback<ConfigProgress, BindResult> callback = this.callback;
        return callback != null && callback.isTimeout();
    }

    @Subscribe
    public void onProgressEvent(ConfigProcessDto event) {
        ConfigProgress progress = event.getStep();
        // Reaching BEGIN_BIND clears the pending error, so `getError` returns null unless a later
        // state code sets it again.
        if (progress == ConfigProgress.BEGIN_BIND) {
            pendingError = null;
        }
        notifyProgress(progress);
    }

    @Subscribe
    public void onConfigState(ConfigStateDto state) {
        if (!state.equals(lastState)) {
            lastState = state;
        }

        // States of any other type are stored in `lastState` but otherwise ignored.
        switch (state.getType()) {
            case ConfigStateDto.TYPE_CONFIG_STATE:
                handleUcomState(state);
                break;
            case ConfigStateDto.TYPE_MODULE_CONFIG_STATE:
                handleModuleState(state);
                break;
        }
    }

    private void handleUcomState(ConfigStateDto state) {
        uSDKLogger.d("Ble config: ucom config state %s", state);

        int code = state.getCode();
        // These three codes fail at once. CODE_RETRY resends the request after a delay of 2 unless
        // the callback has timed out. The two power codes are only recorded for `getError`.
        if (code == CODE_FAIL_A || code == CODE_FAIL_B || code == CODE_FAIL_C) {
            notifyFailure(ErrorUtil.ret2Error(code));
        } else if (code == CODE_RETRY && !callback.isTimeout()) {
            uSDKAsyncTask.execute(this::sendConfigRequest, 2L);
        } else if (code == CODE_POWER_ERR_A || code == CODE_POWER_ERR_B) {
            pendingError = ErrorUtil.ret2Error(code);
        }
    }

    private void handleModuleState(ConfigStateDto state) {
        uSDKLogger.d("Ble config: module config state %s", state);

        // Every module code is forwarded raw to the caller before it is classified.
        ConfigResultCallback<ConfigProgress, BindResult> callback = this.callback;
        if (callback != null) {
            callback.onModuleState(state.getCode());
        }

        // Success is code 1004 without Wi-Fi and code 1000 with Wi-Fi
        int code = state.getCode();
        if (withoutWifi) {
            if (code == 1004) {
                BindResult result = new BindResult();
                result.setUplusId(state.getUplusId());
                notifySuccess(result);
                return;
            }
        } else {
            if (code == 1000) {
                BindResult result = new BindResult();
                result.setUplusId(state.getUplusId());
                notifySuccess(result);
                return;
            }
        }

        // Reached only when the code is not the success code for this mode. For example, code 2002
        // in group 2 fails the session, code 2100 in group 2 is only recorded, and code 5000 in
        // group 5 clears the pending error.
        int codeGroup = state.getCodeGroup();
        if (codeGroup == 5 && code != 5000) {
            notifyFailure(ErrorUtil.ret2Error(code));
        } else if (codeGroup == 2 && isPostConfigCode(code)) {
            notifyFailure(ErrorUtil.ret2Error(code));
        } else if (code == 4000 || code == 5000) {
            pendingError = null;
        } else {
            pendingError = ErrorUtil.ret2Error(code);
        }
    }

    @Override
    public void notifyBtStateChanged(int state) {
        uSDKLogger.d("BLE config: bluetooth state changed status = %d, desc = %s", state, IBtStateNotifier.btStateDesc(state));

        // Only state 1 is acted on. In Wi-Fi mode, an unaccepted request fails at once. Otherwise
        // the session fails when the last code is below 1004, except code 1000 in Wi-Fi mode. For
        // example, without Wi-Fi and last code 1002 it fails; in Wi-Fi mode with last code 1000 it
        // does not. With no state received yet, it does not fail.
        if (state == 1) {
            if (!requestAccepted && !withoutWifi) {
                notifyFailure(ErrorConst.ERR_USDK_BLE_IS_POWER_OFF.toError());
            } else if (lastState != null && (lastState.getCode() < 1004)
                    && (withoutWifi || lastState.getCode() != 1000)) {
                notifyFailure(ErrorConst.ERR_USDK_BLE_IS_POWER_OFF.toError());
            }
        }
    }

    private void notifyFailureForMac() {
        onFailure(configEntity.getWifiMac());
    }

    @Override
    public synchronized void onFailure(String mac) {
        // Returns early on repeat calls, and also before `onResult` has ever set `running`.
        if (!running.get()) {
            uSDKLogger.w("Ble config: already stopped config mac = %s", mac);
            return;
        }

        uSDKLogger.d("Ble config: stop config mac = %s", mac);
        running.set(false);

        // The stop request is sent before unsubscribing.
        sendStopRequest();

        EventBus.getInstance().unregister(this);
        BtStateNotifier.getInstance().removeNotifier(this);
    }

    private void sendStopRequest() {
        StopConfigDeviceByBleReq req = new StopConfigDeviceByBleReq();
        req.setWifiMAC(configEntity.getWifiMac());
        req.setNativeSender(SDKBaseNativeService.getInstance());

        // The null callback means the stop reply is ignored.
        MessageCommunication.newInstance().sendRequest(req, 5, null);
    }

    @Override
    public uSDKError getError() {
        return pendingError;
    }

    private void reportToSearch(String devId) {
        SearchNotifier.getInstance().dispatchDeviceStatus(devId, 7);
    }

    private boolean isPostConfigCode(int code) {
        return code == 2001 || code == 2002 || code == 2003;
    }
}
