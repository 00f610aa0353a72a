/*
 * Binds a device over pure BLE. doBind reports progress and hands the token, a trace id and the
 * remaining time in seconds to the BLE configurator. On auth success, the returned device id and
 * uplus id become the bind ids and a BLE device record. That record is passed to PhoneBinder's
 * retrying bind. On failure, the callback gets either a Bluetooth-off error or the configurator's
 * own error. Two trace nodes are kept: prepareBind opens the bind-level node and makes it the
 * task's trace node, and sendConfigInfo opens the config-level node that bindWithCallback later
 * passes on.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.config.entity.BleAuthResult;
import com.galdarix.uhome.config.entity.BleConfigParam;
import com.galdarix.uhome.config.manager.ConfigManager;
import com.galdarix.uhome.control.cloud.api.CloudConnectState;
import com.galdarix.uhome.control.cloud.api.CloudDeviceManager;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.BluetoothUtils;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.scanner.ConfigStatus;
import com.galdarix.uhome.usdk.scanner.ConfigType;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;

public class PureBLEBinder extends BleBind {

    /**
     * Set in sendConfigInfo and read by bindWithCallback, so the PhoneBinder step is traced under
     * the config-stage node rather than the task node.
     */
    private TraceNode configTraceNode;
    /**
     * Set by prepareBind; sendConfigInfo takes its trace id from here, or sends an empty id if it
     * is still null.
     */
    private TraceNode bindTraceNode;

    private PureBLEBindInfo pureBleBindInfo;

    /**
     * Keeps the bind info under its concrete type so the configurable device, timeout and app node
     * can be read without casting.
     */
    protected PureBLEBinder(PureBLEBindInfo bindInfo) {
        super(bindInfo);
        setActive(false);
        this.pureBleBindInfo = bindInfo;
    }

    /**
     * 发送绑定请求.
     */
    @Override
    protected void doBind(final IBindCallback<DeviceRecord> callback) {
        // 回调
        notifyBindProgress(callback, BindProgress.CONNECT_DEVICE);
        // Returns at once; the bind result reaches the callback later from the configurator
        // callbacks inside sendConfigInfo.
        sendConfigInfo(callback);
    }

    @Override
    protected void onCloudBound() {
        CloudDeviceManager cloudDeviceManager = uSDKDeviceManager.getSingleInstance().getCloudUser();
        if (cloudDeviceManager != null) {
            // The task's session id is passed only when the task was cancelled; otherwise 0 is
            // sent.
            long sessionId = isCancelled() ? getSessionId() : 0;
            cloudDeviceManager.getBindResult(getDeviceId2(), sessionId, 0, 5, getTraceId2(), null);
        }
    }

    @Override
    protected uSDKError checkPreconditions() {
        // A failing parent check is returned first, so the local checks below never hide it.
        uSDKError error = super.checkPreconditions();
        if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
            return error;
        }
        // 参数非空检查
        ConfigurableDevice configurableDevice = pureBleBindInfo.getConfigurableDevice();
        if (configurableDevice == null) {
            uSDKLogger.e("CFG&BD", "BD-INF", "ConfigurableDevice is null!");
            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("ConfigurableDevice is null!");
            return error;
        }

        // 参数合法性检查
        ConfigType type = ConfigType.PURE_BLE;
        // PURE_BLE's mask bit must be set in the device's config-type bit field; the device may
        // have other bits set as well, but a field without this bit is rejected.
        if ((type.getMask() & pureBleBindInfo.getConfigurableDevice().getConfigType()) == 0) {
            uSDKLogger.e("CFG&BD", "BD-INF", "ConfigurableDevice is not PURE_BLE device!");
            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("ConfigurableDevice is not BLE device!");
            return error;
        }

        // Any status other than CONFIG_ABLE is refused with a distinct error code, not the generic
        // invalid-param error.
        if (pureBleBindInfo.getConfigurableDevice().getConfigStatus() != ConfigStatus.CONFIG_ABLE) {
            uSDKLogger.e("CFG&BD", "BD-INF", "ConfigurableDevice is in triggerConfigurable!");
            error = ErrorConst.ERR_USDK_DEVICE_IS_NOT_CONFIG_STATE.toError();
            error.setFailureReason("ConfigurableDevice is not in CONFIG_ABLE!");
            return error;
        }

        // Accepts only 30 through 180 inclusive, so 29 or 181 fail here before any token or cloud
        // check runs.
        if (pureBleBindInfo.getTimeout() < 30 || pureBleBindInfo.getTimeout() > 180) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter timeout :" + pureBleBindInfo.getTimeout());
            error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("timeout=" + pureBleBindInfo.getTimeout());
            return error;
        }

        String token = SDKRuntime.getInstance().getToken();
        // A blank token means no gateway/cloud login has happened, and that error is returned
        // without a failure reason.
        if (StringUtil.isBlank(token)) {
            return ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError();
        }

        // The cloud connection must be fully CONNECTED; any other state fails, and the actual
        // state is recorded in the reason.
        if (CloudControlService.getInstance().getConnectState() != CloudConnectState.CONNECTED) {
            error = ErrorConst.ERR_USDK_CLOUD_OFFLINE.toError();
            error.setFailureReason("cloud connect fail =" +
                    CloudControlService.getInstance().getConnectState());
            return error;
        }

        // Reaching here means every local check passed, so this is still the OK result from the
        // parent check.
        return error;
    }

    /**
     * 发送配置信息.
     */
    private void sendConfigInfo(final IBindCallback<DeviceRecord> callback) {
        // 获取参数
        String traceId = "";
        String bleDevId = pureBleBindInfo.getConfigurableDevice().getBleDevId();
        final String token = SDKRuntime.getInstance().getToken();
        if (bindTraceNode != null) {
            traceId = bindTraceNode.getTraceId();
        }

        // Remaining time is in milliseconds and is truncated to whole seconds, e.g. 45 999 ms
        // gives 45.
        int timeout = (int) (getRemainTime() / 1000);
        // The node opened here is closed by endBindTrace in every branch of the configurator
        // callback below.
        final TraceNode trace = startBindTrace(token, traceId, timeout);
        configTraceNode = trace;

        BleConfigParam param = new BleConfigParam();
        param.setBleDevId(bleDevId);
        param.setTraceId(traceId);
        param.setToken(token);
        param.setTimeout(timeout);

        notifyBindProgress(callback, BindProgress.SEND_CONFIG_INFO);
        ConfigManager.getInstance().getBleConfigurator().onResult(param, new ICallback<BleAuthResult>() {
            @Override
            public void onSuccess(BleAuthResult authResult) {
                // Return code 0 closes the config trace as a success before the bind step starts.
                endBindTrace(0, token, trace);
                // connect cloud
                bindDevice(authResult.getDevId(), authResult.getUplusId(), callback);
            }

            @Override
            public void onFailure(uSDKError error) {
                // When Bluetooth is off, ERR_USDK_BLE_NOT_OPEN replaces the configurator's error
                // in both the trace and the callback.
                if (!BluetoothUtils.isBluetoothIsEnable()) {
                    endBindTrace(ErrorConst.ERR_USDK_BLE_NOT_OPEN.getErrorId(), token, trace);
                    CallbackCaller.failure(callback, ErrorConst.ERR_USDK_BLE_NOT_OPEN.toError());
                    return;
                }
                // 回调
                endBindTrace(error.getCode(), token, trace);
                CallbackCaller.failure(callback, error);
            }
        });
    }

    private void bindDevice(String devId, String uplusId, final IBindCallback<DeviceRecord> callback) {
        // 设置任务ID
        setBindIds(devId, uplusId);

        ConfigurableDevice configurableDevice = pureBleBindInfo.getConfigurableDevice();
        // The device key combines the auth-result ids with the scanned BLE id, and the device is
        // registered with the BLE net type.
        uSDKDevice device = uSDKDeviceManager.getSingleInstance().enhanceDevice(
                createDeviceKey(devId, uplusId, configurableDevice.getBleDevId()), uSDKDeviceNetTypeConst.NET_BLE);
        // 回调
        final DeviceRecord record = new DeviceRecord();
        record.setDevice(device);
        // The record gets an empty id; only its device is read later by bindWithCallback.
        record.setId("");

        notifyBindProgress(callback, BindProgress.BIND_DEVICE);

        bindWithCallback(record, callback);
    }

    @Override
    protected void bindWithCallback(final DeviceRecord record, final ICallback<DeviceRecord> callback) {
        // The device and uplus ids are read back from the record's device. The security version is
        // fixed at 0, and the timeout is whatever time remains on the task when this runs.
        PhoneBinder.getInstance().bindDeviceWithRetry(
                /*deviceId*/ record.getDevice().getDeviceId(),
                /*uplusId*/ record.getDevice().getUplusId(),
                /*sessionId*/ getSessionId(),
                /*securityVersion*/ 0, /*timeout*/ getRemainTime(),
                /*traceNode*/ configTraceNode,
                callback);
    }

    private com.galdarix.uhome.usdk.api.BaseInfo createDeviceKey(String devId, String uplusId, String bleId) {
        return new com.galdarix.uhome.usdk.api.BaseInfo(devId, uplusId, bleId);
    }

    private TraceNode startBindTrace(String token, String traceId, int timeout) {
        // The config-stage node is created as a child of the task's current trace node.
        return DeviceBindTracer.getInstance().buildBioCerSendNode(
                /*devId*/ pureBleBindInfo.getConfigurableDevice().getDevId(),
                token, /*traceId*/ traceId,
                /*timeout*/ timeout, getTraceNode());
    }

    private void endBindTrace(int errorId, String token, TraceNode node) {
        DeviceBindTracer.getInstance().buildBioCerReceiveNode(
                /*retCode*/ errorId,
                /*devId*/ pureBleBindInfo.getConfigurableDevice().getDevId(),
                token, node);
    }

    /**
     * 绑定结果埋点
     */
    @Override
    protected void onBindError(uSDKError error) {
        int errorId = error.getCode();
        ConfigurableDevice device = pureBleBindInfo.getConfigurableDevice();
        // Records the final bind failure against the task trace node, using the scanned device's
        // id and security version.
        DeviceBindTracer.getInstance().buildBindByBioCerBleReceiveNode(
                /*retCode*/ errorId,
                /*securityVersion*/ getSecurityVersion(device),
                /*devId*/ device.getDevId(),
                getTraceNode());
    }

    @Override
    protected void prepareBind() {
        ConfigurableDevice device = pureBleBindInfo.getConfigurableDevice();
        // Uses the caller's timeout as given, not the remaining time, together with the app-side
        // node from the bind info.
        bindTraceNode = DeviceBindTracer.getInstance().buildBindByBioCerBleSendNode(
                /*securityVersion*/ getSecurityVersion(device),
                /*devId*/ device.getDevId(),
                /*uplusId*/ device.getUplusId(),
                /*timeout*/ pureBleBindInfo.getTimeout(), /*appCsNode*/ pureBleBindInfo.getAppCsNode());

        // Making this node the task trace node lets onBindError and startBindTrace attach to it.
        setTraceNode(bindTraceNode);
    }

    private int getSecurityVersion(ConfigurableDevice device) {
        // Converts the security-version value from the scanned device's info into an int through
        // DeviceInfo.
        return DeviceInfo.getSecurityVersion(device.getDeviceInfo().getSecurityVersion());
    }

}
