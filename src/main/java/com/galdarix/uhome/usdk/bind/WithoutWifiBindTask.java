/*
 * Binds a BLE device without Wi-Fi credentials, on top of BleBindTask2. Before the base
 * startConfig runs, startConfig asks the cloud over HTTP for a bind code, session key, factor and
 * token, keyed by the device's Wi-Fi MAC, app type name and key version. A retryable HTTP error
 * repeats the query after a delay, while other errors or an unsuccessful response fail the bind.
 * Results that arrive after the timeout are dropped. Each query and each module state is recorded
 * as a DI trace node, and success reaches the caller DELAY_SECONDS later when enough time remains.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.galdarix.library.sumhttp.bean.dto.BindInfoDTO;
import com.galdarix.library.sumhttp.callback.IResponseCallback;
import com.galdarix.library.sumhttp.request.HttpRequestManager;
import com.galdarix.library.sumhttp.response.BindInfoResponse;
import com.galdarix.uhome.config.entity.BleConfigParam;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.impl.TraceSystem;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;
import com.galdarix.uhome.usdk.scanner.ConfigType;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class WithoutWifiBindTask extends BleBindTask2 {

    /**
     * Used both as the delivery delay and as the remaining-time threshold in notifyResult.
     */
    private static final int DELAY_SECONDS = 2;

    WithoutWifiBindTask(WithoutWifiBindInfo info) {
        super(info);
    }

    @Override
    protected uSDKError checkPreconditions() {
        uSDKError baseError = super.checkPreconditions();
        if (!baseError.sameAs(ErrorConst.RET_USDK_OK)) {
            return baseError;
        }

        ConfigurableDevice configurableDevice = getConfigDevice();
        // Tests all of the device's config types, not a single one, for the BIND_WITHOUT_WIFI bit.
        if ((ConfigType.BIND_WITHOUT_WIFI.getMask() & configurableDevice.getAllConfigTypes()) == 0) {
            uSDKLogger.e("BLE bind: configurableDevice is not BLE device!");
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("ConfigurableDevice is not BLE device!");
            return error;
        }

        return baseError;
    }

    @Override
    protected void startConfig(BleConfigParam param) {
        // Taken on every entry, retries included, so the traced span covers only the latest HTTP
        // round trip.
        long start = System.currentTimeMillis();

        Map<String, Object> reqParam = new HashMap<>(4);
        reqParam.put("mac", param.getWifiMac());
        reqParam.put("appTypeName", getConfigDevice().getAppTypeName());
        reqParam.put("keyVersion", getConfigDevice().getExtendInfo().getKeyVer());

        uSDKLogger.d("BLE bind: query sessionKey and bindCode request param %s", reqParam);
        HttpRequestManager.getInstance().queryDevBindCodeSessionKey(reqParam, new IResponseCallback() {

            @Override
            public void onSuccess(Object o) {
                handleBindInfo((BindInfoResponse) o);
            }

            @Override
            public void onError(Exception e) {
                // After the timeout an error is neither retried nor reported.
                if (isTimeout()) {
                    uSDKLogger.w("BLE bind: query bind code and session error already timeout!");
                    return;
                }
                if (HttpRequestManager.needTray(e)) {
                    // Re-enters this class's startConfig, so the HTTP query is repeated as long as
                    // needTray returns true and the bind has not timed out.
                    uSDKAsyncTask.execute(() -> startConfigRetry(param), 1);
                } else {
                    // The trace gets a null response, which records the network-exception id as
                    // its ret code, before the failure is reported.
                    reportQueryTrace(JSON.toJSONString(reqParam), null, System.currentTimeMillis() - start);
                    notifyFailure(ErrorConst.ERR_USDK_NETWORK_EXCEPTION.toError());
                }
            }

            private void startConfigRetry(BleConfigParam param) {
                WithoutWifiBindTask.this.startConfig(param);
            }

            public void handleBindInfo(BindInfoResponse response) {
                // Traced before the timeout check, so a late response is still recorded.
                reportQueryTrace(JSON.toJSONString(reqParam), response, System.currentTimeMillis() - start);
                uSDKLogger.d("BLE bind: query bind code and session success %s", response);
                if (isTimeout()) {
                    uSDKLogger.w("BLE bind: query bind code and session success already timeout!");
                    return;
                }
                if (!response.isSuccess()) {
                    uSDKLogger.w("BLE bind: query bind code and session failure!");
                    notifyFailure(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError());
                    return;
                }
                BindInfoDTO bindInfoDTO = response.getBindInfo();
                param.setBindCode(bindInfoDTO.getBindCode());
                param.setSessionKey(bindInfoDTO.getSessionKey());
                // The factor string is converted with convert2Int and used as the random number.
                param.setRandomNum(SDKUtils.convert2Int(bindInfoDTO.getFactor()));
                param.setToken(bindInfoDTO.getToken());
                // The bind code also becomes the session id.
                setSessionId(bindInfoDTO.getBindCode());
                // Calls the base startConfig directly, which skips this override so the query is
                // not repeated.
                WithoutWifiBindTask.super.startConfig(param);
            }
        });
    }

    @Override
    protected void notifyResult(DeviceRecord deviceRecord) {
        // The check is strictly greater than: with 3 seconds left, delivery waits 2 seconds; with
        // 2 or fewer it happens at once.
        if (getRemainTime(TimeUnit.SECONDS) > DELAY_SECONDS) {
            uSDKLogger.d("BLE bind: invoke client and stop ble config delay!");
            uSDKAsyncTask.execute(() -> invokeCallback(deviceRecord), DELAY_SECONDS);
        } else {
            super.notifyResult(deviceRecord);
        }
    }

    /**
     * Runs the base notifyResult without this class's delay check.
     */
    private void invokeCallback(DeviceRecord deviceRecord) {
        super.notifyResult(deviceRecord);
    }

    private void reportQueryTrace(String req, BindInfoResponse rsp, long span) {
        Trace trace = Trace.createDITrace();
        // When no DI trace is available, nothing is recorded.
        if (trace == null) {
            uSDKLogger.w("BLE bind: diTrace is empty, so return!");
            return;
        }
        DITraceNode node = new DITraceNode("bind", "/dcs/device-service-2c/get/device/binding/bindCode-sessionKey",
                getDeviceId2(), rsp == null ? String.valueOf(ErrorConst.ERR_USDK_NETWORK_EXCEPTION.getErrorId()) : rsp.getRetCode(), VersionManager.getInstance().getSDKVersion());
        node.add("ipm", req);
        node.add("rrt", rsp == null ? "" : JSON.toJSONString(rsp));
        node.add("sys", TraceSystem.USDK.name());
        node.add("aId", SDKRuntime.getInstance().getAppId());
        node.add("dId", getDeviceId2());
        node.add("span", String.valueOf(span));
        node.add("prot", "http");
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("tk", SDKRuntime.getInstance().getToken());
        node.add("ts", String.valueOf(System.currentTimeMillis()));
        trace.addDITraceNode(node);
    }

    @Override
    public void onModuleState(int stateCode) {
        // Base handling runs first, so it still happens when no DI trace is available.
        super.onModuleState(stateCode);
        Trace trace = Trace.createDITrace();
        if (trace == null) {
            uSDKLogger.w("BLE bind: diTrace is empty, so return!");
            return;
        }
        DITraceNode node = new DITraceNode("bind", "module_config_state_notify",
                getDeviceId2(), String.valueOf(stateCode), VersionManager.getInstance().getSDKVersion());
        node.add("sys", TraceSystem.USDK.name());
        node.add("aId", SDKRuntime.getInstance().getAppId());
        node.add("dId", getDeviceId2());
        node.add("prot", "local");
        node.add("ver", VersionManager.getInstance().getSDKVersion());
        node.add("tk", SDKRuntime.getInstance().getToken());
        node.add("ts", String.valueOf(System.currentTimeMillis()));
        trace.addDITraceNode(node);
    }

    @Override
    protected void prepareBind() {
        BaseBleBindInfo bleBindInfo = getBindInfo();
        TraceNode node;
        if (bleBindInfo != null) {
            ConfigurableDevice device = getConfigDevice();
            // A null device makes the id fall back to getDeviceId2; the RSSI comes from
            // getDeviceRssi.
            node = DeviceBindTracer.getInstance().buildBindWithoutWifiNode(device == null ? getDeviceId2() : device.getDevId(),
                    bleBindInfo.getTimeout(), getDeviceRssi(device), bleBindInfo.getAppCsNode());
        } else {
            node = DeviceBindTracer.getInstance().buildBindWithoutWifiDefaultNode(null);
        }
        setTraceNode(node);
    }

    @Override
    protected void onBindError(uSDKError error) {
        String prot = (String) error.getExtendedInfo().get("prot");
        // A blank prot is traced as "local".
        if (StringUtil.isBlank(prot)) prot = "local";
        DeviceBindTracer.getInstance().buildBindWithoutWifiStatusNode(error.getCode(), getDeviceId2(), getTraceNode(), prot);
    }

    @Override
    boolean isSecure() {
        return false;
    }

    @Override
    int getRetryCount() {
        return 1;
    }
}
