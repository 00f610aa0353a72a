/*
 * Binds several devices at once through one router device. A single one-key-connect request to
 * OneKeyConnectConfigurer lists every device id, and per-device progress arrives through a
 * listener on OneKeyConnectManager. doBind starts the timer and the request, then seeds
 * deviceStates with 0 for each device. notifyDeviceProgress moves entries to 1 and 2 and finishes
 * with success once the number of 2s equals the device count, while timeout reports failures for
 * entries still at 0 or 1. Both endings cancel the task and post a completion to the UI thread,
 * which reports through the callback stored by bindDevice and then drops it.
 */
package com.galdarix.uhome.usdk.bind;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.uhome.control.local.ble.OneKeyConnectConfigurer;
import com.galdarix.uhome.control.local.ble.OneKeyConnectManager;
import com.galdarix.uhome.control.local.json.req.ConfigDeviceByOneKeyConnectReq;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKBaseNativeService;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @ClassName: OneKeyConnectBind
 * @Description: 一键连接绑定，通过路由设备为多个设备配网
 */
public class OneKeyConnectBind extends BindTask
{
    /**
     * Kept as the concrete type so the router and device list can be read without casting.
     */
    private OneKeyConnectBindInfo bindInfo;
    /**
     * Set in bindDevice and nulled by both completion methods. Their non-null check keeps a second
     * posted completion from reporting again.
     */
    private IBindCallback<DeviceRecord> callback;
    /**
     * Recomputed from deviceStates on each success notification rather than accumulated across
     * calls.
     */
    private int successCount = 0;
    /**
     * Maps device id to 0 (config sent), 1 (binding) or 2 (bound). It is read by both the progress
     * listener and timeout().
     */
    private ConcurrentHashMap<String, Integer> deviceStates =
            new ConcurrentHashMap<>();

    protected OneKeyConnectBind(OneKeyConnectBindInfo bindInfo)
    {
        super(bindInfo);
        this.bindInfo = bindInfo;
    }

    @Override
    protected uSDKError checkPreconditions()
    {
        // Without an SDK token the connect-to-gateway error is returned before any parameter is
        // examined.
        if (TextUtils.isEmpty(SDKRuntime.getInstance().getToken()))
        {
            return ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError();
        }

        if (bindInfo == null)
        {
            uSDKLogger.e("CFG&BD", "BD-INF", "OneKeyConnect bind: bindInfo is null");
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("bindInfo=null");
            return error;
        }
        else if (bindInfo.getTimeout() < 30 || bindInfo.getTimeout() > 180)
        {
            uSDKLogger.e("CFG&BD", "BD-INF", "OneKeyConnect bind: Illegal parameter timeout :"
                    + bindInfo.getTimeout());
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("timeout=" + bindInfo.getTimeout());
            return error;
        }
        else if (bindInfo.getDevicesInfo().size() <= 0)
        {
            uSDKLogger.e("CFG&BD",
                    "BD-INF",
                    "OneKeyConnect bind: devicesInfo is zero :" + bindInfo.getTimeout());
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("devicesInfo=" + bindInfo.getDevicesInfo().size());
            return error;
        }
        // The base checks run only after the one-key-connect parameters pass.
        return super.checkPreconditions();
    }

    @Override
    public void bindDevice(IBindCallback<DeviceRecord> callback)
    {
        // Stored before the base flow runs so that completeSuccess and completeTimeout can reach
        // it later.
        this.callback = callback;
        super.bindDevice(callback);
    }

    @Override
    protected void doBind(final IBindCallback<DeviceRecord> callback)
    {
        // While the timer is ticking, a new bind is refused at once with the config-in-progress
        // error.
        if (isTicking())
        {
            callback.onFailure(ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.toError());
            return;
        }
        // Reset so that counts from an earlier attempt do not carry over.
        successCount = 0;
        OneKeyConnectManager.getInstance().setTraceId(getTraceId2());
        // The timer starts before the request is sent, so timeout() covers the whole request.
        startTimer(bindInfo.getTimeout());
        bindAsync(callback);
        // Every listed device starts at 0, so timeout() reports it as a connect failure if no
        // progress ever arrives for it.
        for (ConfigurableDevice configurableDevice : bindInfo.getDevicesInfo())
        {
            deviceStates.put(configurableDevice.getDevId(), 0);
        }
    }

    @Override
    public void bindAsync(final IBindCallback<DeviceRecord> callback)
    {

        final TraceNode traceNode =
                createDeviceTraceNode(bindInfo.getRouterDevice().getDeviceId());

        List<String> devIDs = new ArrayList<>();
        ConfigDeviceByOneKeyConnectReq param = new ConfigDeviceByOneKeyConnectReq();
        param.setRouterDeviceID(bindInfo.getRouterDevice().getDeviceId());
        for (ConfigurableDevice configurableDevice : bindInfo.getDevicesInfo())
        {
            devIDs.add(configurableDevice.getDevId());
        }
        param.setDevices(devIDs);
        param.setModule("local");
        param.setSmartlinkSendTime(30);
        // The request limit is 2 below the value given to startTimer, so 60 becomes 58 and the
        // request's limit falls just inside the task timer.
        param.setTimeout(bindInfo.getTimeout() - 2);
        param.setNativeSender(SDKBaseNativeService.getInstance());

        OneKeyConnectConfigurer.getInstance().configDeviceByOneKeyConnect(param, new ICallback<Void>()
        {
            @Override
            public void onSuccess(Void data)
            {
                // A successful request only closes its trace node; the bind completes later
                // through progress notifications.
                finishTraceNode(bindInfo.getRouterDevice().getDeviceId(),
                        0,traceNode);
            }

            @Override
            public void onFailure(uSDKError error)
            {
                finishTraceNode(bindInfo.getRouterDevice().getDeviceId(),
                        error.getCode(),traceNode);
                // A failed request cancels the task and reports the error straight to the callback
                // passed in, bypassing the completion methods.
                cancel();
                CallbackCaller.onFailure(callback, error);
            }
        });
        // Each progress report from the manager is forwarded together with the callback passed to
        // this method.
        OneKeyConnectManager.getInstance()
                .setProgressListener((device, progress) -> notifyDeviceProgress(callback, device, progress));

    }

    private void notifyDeviceProgress(final IBindCallback callback, String devId, int progress) {
        if (callback == null) {
            uSDKLogger.d("OneKeyConnectBindImpl config callback is null");
            return;
        }
        // Progress 0 only reports that config was sent, and deviceStates keeps its seeded 0.
        if(progress == 0){
            callback.notifyProgress(BindProgress.SEND_CONFIG_INFO, devId, null);
        }else if(progress == 1){
            callback.notifyProgress(BindProgress.BIND_DEVICE, devId, null);
            deviceStates.put(devId, 1);
        } else if(progress == 2){
            callback.notifyProgress(BindProgress.BIND_DEVICE_SUCCESS, devId, null);
            deviceStates.put(devId, 2);
            // The count is rebuilt from scratch each time. With three devices at 2, 2 and 1 it
            // reaches 2 and nothing completes; once the last device turns 2 it reaches 3.
            successCount = 0;
            for (String key : deviceStates.keySet()){
                if(deviceStates.get(key) == 2){
                    successCount ++;
                }
                if(successCount == bindInfo.getDevicesInfo().size()){
                    // The task is cancelled before completion is posted to the UI thread, where
                    // completeSuccess reports through the stored callback.
                    cancel();
                    UIPoster.getInstance().post(() -> completeSuccess());
                }
            }
        }
    }

    /**
     * Records the OK result in the trace, then calls the adapter's onError with null. Nulling the
     * callback and clearing the states make any later posted completion do nothing.
     */
    private void completeSuccess() {
        if (this.callback != null) {
            onBindError(ErrorConst.RET_USDK_OK.toError());
            ((BindCallbackAdapter) this.callback).onError(null);
            this.callback = null;
            deviceStates.clear();
        }
    }


    /**
     * Devices never reached (0) get a connect failure and devices stuck binding (1) get a bind
     * failure, while bound devices (2) get no report. For example, states 0, 1 and 2 produce one
     * of each failure.
     */
    @Override
    protected void timeout() {
        for (String key : deviceStates.keySet()){
            int state = deviceStates.get(key);
            if (state == 0) {
                this.callback.notifyProgress(BindProgress.BIND_PROGRESS_CONNECT_FAILURE, key, null);
            }else if(state == 1){
                this.callback.notifyProgress(BindProgress.BIND_DEVICE_FAILURE, key, null);
            }
        }
        cancel();
        UIPoster.getInstance().post(() -> completeTimeout());
    }

    /**
     * Traces ERR_USDK_TIMEOUT as the result and passes it to the adapter's onError, then drops the
     * callback and states so nothing reports again.
     */
    private void completeTimeout() {
        if (this.callback != null) {
            uSDKError error = ErrorConst.ERR_USDK_TIMEOUT.toError();
            onBindError(error);
            ((BindCallbackAdapter)this.callback).onError(error);
            this.callback = null;
            deviceStates.clear();
        }
    }
    private TraceNode createDeviceTraceNode( String deviceId)
    {
        return DeviceBindTracer.getInstance().
                buildOneKeyConnectMsgSendNode(deviceId, getTraceNode());
    }

    private TraceNode finishTraceNode( String deviceId, int errCode,
                                       TraceNode traceNode)
    {
        return DeviceBindTracer.getInstance().
                buildOneKeyConnectMsgReceiveNode(deviceId, errCode, traceNode);
    }

    @Override
    protected void onBindError(uSDKError error) {
        // The result node is keyed by the router's id, not by any of the bound devices.
        DeviceBindTracer.getInstance().buildOneKeyConnectResultNode(bindInfo.getRouterDevice().getDeviceId(),
                error.getCode(), getTraceNode());
    }

    /**
     * Left empty, so no cloud bind result is queried for this bind type.
     */
    @Override
    protected void onCloudBound() {

    }

    @Override
    protected void prepareBind()
    {
        // Builds the root trace node from the router id, the timeout and all device ids. The nodes
        // created in bindAsync and onBindError use it as their parent through getTraceNode.
        List<String> devIDs = new ArrayList<>();
        for (ConfigurableDevice configurableDevice : bindInfo.getDevicesInfo())
        {
            devIDs.add(configurableDevice.getDevId());
        }
        setTraceNode(DeviceBindTracer.getInstance().buildOneKeyConnectSendNode(
                bindInfo.getAppCsNode(), bindInfo.getRouterDevice().getDeviceId(),
                bindInfo.getTimeout(), devIDs));
    }
}
