/*
 * Binds one device over Bluetooth alone: BleConfigManager configures it, then PhoneBinder binds it
 * with retries. doBind opens a trace node and calls bindAsync, which starts configuration with the
 * seconds left and maps BLE state events to progress. On a config result, handleConfigResult
 * builds the DeviceRecord and, when the result is complete, saves version data first. Only after
 * that does doBind's adapter close the trace node and call bindWithCallback. checkPreconditions
 * requires a CONFIG_ABLE device with the PURE_BLE config bit and a timeout of 30 to 180.
 */
package com.galdarix.uhome.usdk.bind;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.config.ble.BindParams;
import com.galdarix.uhome.config.ble.BleConfigManager;
import com.galdarix.uhome.config.service.BindResult;
import com.galdarix.uhome.control.cloud.api.CloudDeviceManager;
import com.galdarix.uhome.search.service.entity.DeviceBleEvent;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.IProcessCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.scanner.ConfigStatus;
import com.galdarix.uhome.usdk.scanner.ConfigType;

/**
 * 实现基于纯蓝牙的绑定。BLE配网。
 */
public class PureBLEBind extends BleBind
{
    /**
     * Concrete copy of the bind info, so BLE fields can be read without casting.
     */
    private PureBLEBindInfo bindInfo;

    // 绑定中间过程Trace
    private TraceNode traceNode4;

    protected PureBLEBind(PureBLEBindInfo bindInfo)
    {
        super(bindInfo);
        setActive(false);
        this.bindInfo = bindInfo;
    }

    @Override
    protected void doBind(final IBindCallback<DeviceRecord> callback)
    {
        // Kept in a field because bindWithCallback also passes it to the retrying phone bind.
        traceNode4 = startTraceNode();

        bindAsync(new BindCallbackAdapter<DeviceRecord>() {

            @Override
            public void onSuccess(DeviceRecord record) {
                endTraceNode(0, traceNode4);
                // Only a successful BLE configuration leads on to the phone bind. A failure closes
                // the trace node and ends the bind here.
                bindWithCallback(record, callback);
            }

            @Override
            public void onFailure(uSDKError error) {
                endTraceNode(error.getCode(), traceNode4);
                CallbackCaller.failure(callback, error);
            }
        });
    }

    @Override
    protected void onCloudBound()
    {
        CloudDeviceManager cloud = uSDKDeviceManager.getSingleInstance().getCloudUser();
        if (cloud != null)
        {
            // A cancelled task queries with its session id as the time stamp, otherwise with 0.
            long timeStamp = isCancelled() ? getSessionId() : 0;
            cloud.getBindResult(getDeviceId2(), timeStamp, 0, 5, getTraceId2(), null);
        }
    }

    @Override
    protected uSDKError checkPreconditions() {
        // A failing base check is returned first, so the checks below never hide it.
        uSDKError error = super.checkPreconditions();
        if (!error.sameAs(ErrorConst.RET_USDK_OK))
        {
            return error;
        }

        // Null is checked here, before any of the getConfigurableDevice() dereferences below.
        if (bindInfo.getConfigurableDevice() == null)
        {
            uSDKLogger.e("CFG&BD","BD-INF","ConfigurableDevice is null!");
            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("ConfigurableDevice is null!");
            return error;
        }
        
        // The config type is a bit mask, so a device that advertises several config methods passes
        // as long as the PURE_BLE bit is among them.
        if ((ConfigType.PURE_BLE.getMask() & bindInfo.getConfigurableDevice().getConfigType()) == 0)
        {
            uSDKLogger.e("CFG&BD","BD-INF","ConfigurableDevice is not PURE_BLE device!");
            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("ConfigurableDevice is not BLE device!");
            return error;
        }
        
        if (bindInfo.getConfigurableDevice().getConfigStatus() != ConfigStatus.CONFIG_ABLE)
        {
            uSDKLogger.e("CFG&BD","BD-INF","ConfigurableDevice is in triggerConfigurable!");
            error = ErrorConst.ERR_USDK_DEVICE_IS_NOT_CONFIG_STATE.toError();
            error.setFailureReason("ConfigurableDevice is not in CONFIG_ABLE!");
            return error;
        }

        // Bounds are inclusive, so 30 and 180 both pass. This check comes last, so device errors
        // are reported first.
        if (bindInfo.getTimeout() < 30 || bindInfo.getTimeout() > 180)
        {
            uSDKLogger.e("CFG&BD","BD-INF","illegal parameter timeout :" + bindInfo.getTimeout());
            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("timeout=" + bindInfo.getTimeout());
            return error;
        }
        
        // error still holds the OK result from the base check.
        return error;
    }

    private boolean isConfigResultValid(BindResult result) {
        // A result counts as complete only with a nonzero company id and a non-empty uplus id,
        // device id and product code. A null result is incomplete.
        if (result != null) {
            return (result.getCompanyId() != 0)
                    && !TextUtils.isEmpty(result.getUplusId())
                    && !TextUtils.isEmpty(result.getDevId())
                    && !TextUtils.isEmpty(result.getProductCode());
        }
        else {
            return false;
        }
    }

    private void handleConfigResult(BindResult result, final BindCallbackProxy<DeviceRecord> callback) {
        // Stored through setBindSecret first, so endTraceNode can later read it with
        // getBindSecret.
        setBindSecret(result.getUplusId());

        // The device object combines the scanned device's ids with the uplus id from the result,
        // and uses BLE as its net type.
        uSDKDevice device =
                uSDKDeviceManager.getSingleInstance().enhanceDevice(
                        newDeviceInfo(bindInfo.getConfigurableDevice().getDevId(), result.getUplusId(),
                                bindInfo.getConfigurableDevice().getBleDevId()), uSDKDeviceNetTypeConst.NET_BLE);

        final DeviceRecord record = new DeviceRecord();
        record.setDevice(device);
        record.setId("");

        // A complete result saves version data first and reports success only if that save
        // succeeds; a failed save fails the bind. An incomplete result skips the save and succeeds
        // at once.
        if (isConfigResultValid(result)) {
            new SaveVersionTask.Builder()
                    .setProtocolVersion(result.getCompanyId())
                    .setDevId(result.getDevId())
                    .setSubKey(bindInfo.getConfigurableDevice().getDeviceInfo().getSubKey())
                    .setSecretKey(result.getChannel())
                    .setUplusId(result.getUplusId())
                    .setTimeout(getDeadline())
                    .setProductId(bindInfo.getConfigurableDevice().getProductCode())
                    .setCallback(new ICallback<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            CallbackCaller.success(callback, record);
                        }

                        @Override
                        public void onFailure(uSDKError error) {
                            CallbackCaller.onFailure(callback, error);
                        }
                    })
                        .build().start();
        }
        else {
            CallbackCaller.success(callback, record);
        }
    }

    @Override
    public void bindAsync(final IBindCallback<DeviceRecord> callback)
    {
        // The proxy wraps the caller's callback and receives every BLE outcome.
        final BindCallbackProxy<DeviceRecord> proxy =
                new BindCallbackProxy<DeviceRecord>(callback);

        BindParams config = new BindParams();
        config.setBleDevId(bindInfo.getConfigurableDevice().getBleDevId());
        config.setDevId(bindInfo.getConfigurableDevice().getDevId());

        // The remaining time is divided by 1000 and truncated, so 45500 becomes 45.
        BleConfigManager.getInstance()
                .startConfig(config, (int)(getRemainTime() / 1000), getTraceNode(), new IProcessCallback<DeviceBleEvent, BindResult>() {

                    @Override
                    public void onProcess(DeviceBleEvent o) {
                        // States with no mapped progress, where progressOfState returns null, are
                        // not reported.
                        BindProgress progress = progressOfState(o.getStateCodeSeconds());
                        if (progress != null) {
                            notifyBindProgress(proxy, progress);
                        }
                    }

                    @Override
                    public void onSuccess(BindResult result) {
                        handleConfigResult(result, proxy);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        CallbackCaller.failure(proxy, error);
                    }
                });
    }

    @Override
    protected void bindWithCallback(final DeviceRecord record, final ICallback<DeviceRecord> callback) {
        // Binds with retries using the ids from the configured record, the session id and the
        // remaining time, and traces under traceNode4.
        PhoneBinder.getInstance().bindDeviceWithRetry(
                record.getDevice().getDeviceId(),
                record.getDevice().getUplusId(),
                getSessionId(),
                0,
                getRemainTime(),
                traceNode4,
                callback);
    }

    private com.galdarix.uhome.usdk.api.BaseInfo newDeviceInfo(String deviceId, String uplusId, String bleDeviceId) {
        return new com.galdarix.uhome.usdk.api.BaseInfo(deviceId, uplusId, bleDeviceId);
    }

    private TraceNode startTraceNode() {
        return DeviceBindTracer.
                getInstance().buildSetBleDevIdSendNode(bindInfo.getConfigurableDevice().getDevId(), getTraceNode());
    }

    private void endTraceNode(int code, TraceNode traceNode) {
        DeviceBindTracer.getInstance().
                buildSetBleDevIdReceiveNode(code, bindInfo.getConfigurableDevice().getDevId(), getBindSecret(), traceNode);
    }

    @Override
    protected void onBindError(uSDKError error) {
        // The protocol defaults to local unless the error's extended info carries a non-empty prot
        // string.
        String protocol = "local";
        String protoStr = (String) error.getExtendedInfo().get("prot");
        if(null != protoStr && !protoStr.isEmpty()) {
            protocol = protoStr;
        }

        int returnCode = error.getCode();
        DeviceBindTracer.getInstance().buildPureBleResultNode(returnCode, bindInfo.getConfigurableDevice().getDevId(),
                getTraceNode(), protocol);
    }

    @Override
    protected void prepareBind()
    {
        // Root trace node for this bind. The other trace nodes built here take it from
        // getTraceNode as their parent.
        setTraceNode(DeviceBindTracer.
                getInstance().buildPureBleBindNode(bindInfo.getConfigurableDevice().getDevId(),bindInfo.getTimeout(), bindInfo.getAppCsNode()));

    }
}
