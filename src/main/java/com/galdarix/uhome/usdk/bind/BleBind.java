/*
 * Base class for Bluetooth binding tasks, extending BindTask with precondition checks, a
 * class-wide lock and a progress mapping for three state codes. The lock is a static flag, so only
 * one Bluetooth bind can run at a time in the process. canBind claims the flag and marks the BLE
 * scanner as configuring, and onBindResultCode releases both, so these two calls must come in
 * pairs. BindCallbackProxy wraps the caller's callback, tells ConfigManager the bind has finished
 * on either outcome, and posts network-switch and progress notifications through UIPoster.
 */
package com.galdarix.uhome.usdk.bind;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.uhome.ble.hal.scan.BleScanner;
import com.galdarix.uhome.config.manager.ConfigManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.BluetoothUtils;
import com.galdarix.uhome.usdk.utils.CallBackActuator;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A abstract class that is the parent class for binding devices by bluetooth.
 */
public abstract class BleBind extends BindTask {


    /**
     * Subclass state codes; progressOfState turns each one into its BindProgress stage.
     */
    protected static final int STATE_CONNECT_DEVICE = 1001;

    protected static final int STATE_SEND_CONFIG_INFO = 1002;

    protected static final int STATE_BIND_DEVICE = 1003;
    //同一时刻只允许一个蓝牙配网任务
    private static AtomicBoolean bleHalActive = new AtomicBoolean(false);


    protected BleBind(BaseBindInfo bindInfo) {
        super(bindInfo);
    }


    @Override
    protected uSDKError checkPreconditions() {
        // Checks run in a fixed order: Bluetooth enabled, then SDK token present, then bindInfo
        // non-null. The first one that fails returns its error, and only when all pass are
        // BindTask's own checks run.
        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.e("CFG&BD", "BD-INF", "bindInfo is null");
            uSDKError err = ErrorConst.ERR_USDK_BLE_NOT_OPEN.toError();
            err.setFailureReason("bluetooth not Enabled or not support ble");
            return err;
        }
        // A null or empty token means the gateway connection has not been made yet.
        if (TextUtils.isEmpty(SDKRuntime.getInstance().getToken())) {
            return ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError();
        }
        if (bindInfo == null) {
            uSDKLogger.e("CFG&BD", "BD-INF", "bindInfo is null");
            uSDKError err = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            err.setFailureReason("bindInfo=null");
            return err;
        }
        return super.checkPreconditions();
    }

    /**
     * target state -> bind progress.
     *
     * @param state target state
     * @return BindProgress
     */
    protected BindProgress progressOfState(int state) {
        // Any other code is logged and yields null, so callers must handle a null progress.
        switch (state) {
            case STATE_CONNECT_DEVICE:
                return BindProgress.CONNECT_DEVICE;
            case STATE_SEND_CONFIG_INFO:
                return BindProgress.SEND_CONFIG_INFO;
            case STATE_BIND_DEVICE:
                return BindProgress.BIND_DEVICE;
            default:
                uSDKLogger.d("getProgressInfo error state = %d", state);
                return null;
        }
    }


    @Override
    protected boolean canBind() {
        // compareAndSet makes the claim atomic. If two tasks race, only one sees false become
        // true; the other gets false and must not bind. Only the winner marks the scanner as
        // configuring.
        boolean canIt = bleHalActive.compareAndSet(false, true);
        if (canIt) {
            BleScanner.getInstance().setConfiguring(true);
        }
        return canIt;
    }

    @Override
    protected void onBindResultCode(int resultCode) {
        // After the base handling, the flag and the scanner's configuring mark set in canBind are
        // cleared, so a later Bluetooth bind can claim them.
        super.onBindResultCode(resultCode);
        bleHalActive.set(false);
        BleScanner.getInstance().setConfiguring(false);
    }


    /**
     * 配网事件的回调代理类.
     *
     * @param <uSDKDevice> 成功回调类型
     */
    public class BindCallbackProxy<uSDKDevice> extends CallBackActuator<uSDKDevice> implements IBindCallback<uSDKDevice> {

        public BindCallbackProxy(IBindCallback<uSDKDevice> callback) {
            super(callback);
        }

        @Override
        public void onSuccess(uSDKDevice data) {
            // ConfigManager is told the bind finished before the success is forwarded; onFailure
            // does the same on the failure path.
            ConfigManager.getInstance().onBindFinished();
            super.onSuccess(data);
        }

        @Override
        public void onFailure(uSDKError error) {
            ConfigManager.getInstance().onBindFinished();
            super.onFailure(error);
        }

        @Override
        public void switchNetworkNotify() {
            // callback is the wrapped listener from CallBackActuator; when it is null, nothing is
            // posted.
            IBindCallback bind = (IBindCallback) callback;
            if (bind == null) {
                return;
            }
            // Posting through UIPoster means the listener runs on the poster's thread, not on the
            // thread that reported the event.
            UIPoster.getInstance().post(bind::switchNetworkNotify);
        }

        @Override
        public void notifyProgress(BindProgress progress, String phone, String state) {
            // Copied to a local so the posted lambda uses the reference seen here, even if the
            // field changes before the post runs.
            ICallback callback = this.callback;
            if (callback == null) {
                return;
            }
            UIPoster.getInstance().post(() -> {
                invokeNotifyProgress(callback, progress, phone, state);
            });
        }

        private void invokeNotifyProgress(ICallback callback, BindProgress progress, String phone, String state) {
            ((IBindCallback) callback).notifyProgress(progress, phone, state);
        }
    }
}
