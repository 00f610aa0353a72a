/*
 * Routes control and query requests for BLE mesh devices through the shared local-control base and
 * tags each one with the device's mesh element address. It also builds its own native requests:
 * bringing sub-devices online, fetching cached alarms and properties, and reading version info.
 * Each request carries the module name "ble_mesh", the inherited native sender and a timeout, and
 * is handed to a new BusinessCenter. Each response goes to a static handler that turns the
 * BasicResp into a uSDKError with ErrorUtil. Cached alarm and property fetches skip group devices
 * and run only once UplusIdRegistry reports the device's uplusId ready.
 */
package com.galdarix.uhome.control.local.ble;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.api.NetworkQualityInfo;
import com.galdarix.uhome.control.base.json.req.BasicOpReq;
import com.galdarix.uhome.control.base.json.req.GetCacheAlarmReq;
import com.galdarix.uhome.control.base.json.req.GetCachePropertyReq;
import com.galdarix.uhome.control.cloud.api.DeviceVersionInfo2;
import com.galdarix.uhome.control.local.api.BleMeshDevice;
import com.galdarix.uhome.control.local.json.req.GetDeviceVersionInfoReq;
import com.galdarix.uhome.control.local.json.req.OnlineMeshDeviceListReq;
import com.galdarix.uhome.control.local.json.resp.GetDeviceVersionInfoResp;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.thread.BusinessCenter;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;

public class BleMeshManager extends LocalControlBase {

    private BleMeshManager() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE the first time getInstance loads this class, so the
     * singleton is built lazily and once without explicit locking.
     */
    private static class InstanceHolder {
        private static final BleMeshManager INSTANCE = new BleMeshManager();
    }

    public static BleMeshManager getInstance() {
        return BleMeshManager.InstanceHolder.INSTANCE;
    }

    @Override
    protected uSDKError prepareRequest(AbsControlDevice device, BasicOpReq req) {
        // Base validation runs first, and any non-OK error is returned unchanged, so the element
        // address is written only onto requests that already passed the base checks.
        uSDKError error = super.prepareRequest(device, req);
        if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
            return error;
        }
        // The cast assumes the device is a BleMeshDevice. The element address sent with every
        // request comes from getElementAddr().
        BleMeshDevice bt = (BleMeshDevice) device;
        req.setElementAddr(bt.getElementAddr());
        return ErrorConst.RET_USDK_OK.toError();
    }

    /**
     * Returns null for a null or empty id without touching the map. Otherwise it casts whatever
     * the inherited devices map holds under that id, or returns null if it holds nothing.
     */
    public BleMeshDevice getDeviceById(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        return (BleMeshDevice) devices.get(deviceId);
    }

    @Override
    public String getModuleName() {
        return "ble_mesh";
    }

    /**
     * Always true, so the isStarted guards in requestAllAlarm and requestAllProperty never cause
     * an early return in this class.
     */
    @Override
    protected boolean isStarted() {
        return true;
    }

    /**
     * Only STATUS_READY and STATUS_CONNECTED pass; every other status gives
     * ERR_USDK_DEVICE_NOT_CONNECTED, while a null device gives ERR_INTERNAL instead.
     */
    @Override
    protected uSDKError checkDeviceAvailable(AbsControlDevice device) {
        if (device == null) {
            return ErrorConst.ERR_INTERNAL.toError();
        }

        if (device.getStatus() != DeviceStatus.STATUS_READY
                && device.getStatus() != DeviceStatus.STATUS_CONNECTED) {
            return ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError();
        }

        return ErrorConst.RET_USDK_OK.toError();
    }

    @Override
    protected void queryDeviceState(String deviceId, ISimpleCallback callback) {

    }

    @Override
    public void queryWithTrace(String deviceId, int timeout, Trace trace, ICallback<NetworkQualityInfo> cb) {

    }

    /**
     * 上传批量上线子设备
     */
    public void requestOnlineMeshDevices(String devId, int elementAddr, ICallback<Void> callback) {
        // The same value 5 is set as the request's own timeout and passed to sendRequest. The
        // session token is read from SDKRuntime at send time, so the request carries whatever
        // token is current then.
        OnlineMeshDeviceListReq onlineMeshDeviceListReq = new OnlineMeshDeviceListReq();
        onlineMeshDeviceListReq.setModule(getModuleName());
        onlineMeshDeviceListReq.setDevId(devId);
        onlineMeshDeviceListReq.setNativeSender(mSDKBaseNativeService);
        onlineMeshDeviceListReq.setTimeout(5);
        onlineMeshDeviceListReq.setElementAddr(elementAddr);
        final String token = SDKRuntime.getInstance().getToken();
        onlineMeshDeviceListReq.setToken(token);
        BusinessCenter.newInstance()
                .sendRequest(onlineMeshDeviceListReq, 5, basicResp -> onOnlineMeshDeviceListResp(callback, basicResp));
    }

    /**
     * With no callback the response is only logged. On success onSuccess receives null because the
     * callback's result type is Void; any non-OK mapped error goes to onFailure.
     */
    private static void onOnlineMeshDeviceListResp(ICallback callback, BasicResp basicResp) {
        uSDKLogger.d("OnlineMeshDeviceListResp = " + basicResp);
        if (callback == null) {
            return;
        }
        uSDKError error = ErrorUtil.resp2Error(basicResp);
        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            callback.onSuccess(null);
        } else {
            callback.onFailure(error);
        }
    }

    /**
     * Fire-and-forget: the caller gets no result, and the outcome appears only in the debug log
     * written by onCacheAlarmResp.
     */
    @Override
    public void requestAllAlarm(AbsControlDevice device) {
        if (!isStarted()) {
            return;
        }
        if (device == null) {
            return;
        }
        // Groups are skipped before the cast to BleMeshDevice below, so a group device is never
        // cast or sent.
        if (device.isGroup()) {
            return;
        }
        // When the uplusId is not yet ready, the method logs at info level and returns. It does
        // not register with UplusIdRegistry to retry later.
        boolean uplusIdReady = UplusIdRegistry.getInstance().isUplusIdReady(device.getUplusId());
        if (!uplusIdReady) {
            uSDKLogger.i(device.getDeviceModel() + " getAllAlarm but uplusId is not ready!!");
            return;
        }
        BleMeshDevice bizDevice = (BleMeshDevice) device;
        GetCacheAlarmReq req = new GetCacheAlarmReq();
        req.setTimeout(15);
        req.setTraceId("");
        req.setNativeSender(mSDKBaseNativeService);
        req.setModule(getModuleName());
        req.setDevId(device.getDevId());
        req.setElementAddr(bizDevice.getElementAddr());
        // The getProxyAddr() result becomes the proxy address. It is called again for the
        // log text below, so the log matches only if both calls return the same value.
        req.setProxyAddr(bizDevice.getProxyAddr());
        // The same StringBuilder is captured by the response lambda, which appends the outcome and
        // logs it again. For example, an error number 5 produces the start text followed by
        // "-fail:5".
        StringBuilder stringBuilder = new StringBuilder(String.format("GetCacheAlarmReq type %s start proxy<%s> devId<%s>",
                getModuleName(), bizDevice.getProxyAddr(), device.getDevId()));
        uSDKLogger.d(stringBuilder.toString());
        BusinessCenter.newInstance()
                .sendRequest(req, 15, basicResp -> onCacheAlarmResp(stringBuilder, basicResp));
    }

    /**
     * Appends "-success" when the mapped error is OK. Otherwise it appends "-fail:" with the raw
     * errNo, not the mapped error, then logs the whole line.
     */
    private static void onCacheAlarmResp(StringBuilder stringBuilder, BasicResp basicResp) {
        uSDKError error = ErrorUtil.resp2Error(basicResp);
        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            stringBuilder.append("-success");
        } else {
            stringBuilder.append("-fail:" + basicResp.getErrNo());
        }
        uSDKLogger.d(stringBuilder.toString());
    }

    /**
     * Follows the same guard order and the same two-stage logging as requestAllAlarm, but sends
     * GetCachePropertyReq and reports through onCachePropertyResp.
     */
    @Override
    public void requestAllProperty(AbsControlDevice device) {
        if (!isStarted()) {
            return;
        }
        if (device == null) {
            return;
        }
        if (device.isGroup()) {
            return;
        }
        // Same readiness gate as the alarm fetch: if the uplusId is not ready, the call is logged
        // and dropped.
        boolean uplusIdReady = UplusIdRegistry.getInstance().isUplusIdReady(device.getUplusId());
        if (!uplusIdReady) {
            uSDKLogger.i(device.getDeviceModel() + " getAllProperty but uplusId is not ready!!");
            return;
        }
        BleMeshDevice bizDevice = (BleMeshDevice) device;
        GetCachePropertyReq req = new GetCachePropertyReq();
        req.setTimeout(15);
        req.setTraceId("");
        req.setNativeSender(mSDKBaseNativeService);
        req.setModule(getModuleName());
        req.setDevId(device.getDevId());
        req.setElementAddr(bizDevice.getElementAddr());
        // getProxyAddr() is called once for the request and once for the log line, as in
        // requestAllAlarm.
        req.setProxyAddr(bizDevice.getProxyAddr());
        StringBuilder stringBuilder = new StringBuilder(String.format("GetCachePropertyReq type %s start proxy<%s> devId<%s>",
                getModuleName(), bizDevice.getProxyAddr(), device.getDevId()));
        uSDKLogger.d(stringBuilder.toString());
        BusinessCenter.newInstance()
                .sendRequest(req, 15, basicResp -> onCachePropertyResp(stringBuilder, basicResp));
    }

    /**
     * Writes the same "-success" or "-fail:<errNo>" suffix as onCacheAlarmResp, so the start and
     * end log lines pair up for one property fetch.
     */
    private static void onCachePropertyResp(StringBuilder stringBuilder, BasicResp basicResp) {
        uSDKError error = ErrorUtil.resp2Error(basicResp);
        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            stringBuilder.append("-success");
        } else {
            stringBuilder.append("-fail:" + basicResp.getErrNo());
        }
        uSDKLogger.d(stringBuilder.toString());
    }

    /**
     * The caller's timeout is used both on the request and in sendRequest. Unlike
     * requestOnlineMeshDevices, no token is attached to this request.
     */
    public void requestDeviceVersionInfo(int timeout, String devId, int eleAddr, ICallback<DeviceVersionInfo2> callback) {
        GetDeviceVersionInfoReq getDeviceVersionInfoReq = new GetDeviceVersionInfoReq();
        getDeviceVersionInfoReq.setModule(getModuleName());
        getDeviceVersionInfoReq.setDevId(devId);
        getDeviceVersionInfoReq.setTimeout(timeout);
        getDeviceVersionInfoReq.setElementAddr(eleAddr);
        getDeviceVersionInfoReq.setNativeSender(mSDKBaseNativeService);
        BusinessCenter.newInstance().sendRequest(getDeviceVersionInfoReq, timeout,
                basicResp -> onDeviceVersionInfoResp(callback, basicResp));
    }

    private static void onDeviceVersionInfoResp(ICallback callback, BasicResp basicResp) {
        if (callback == null) {
            return;
        }
        // The cast relies on BusinessCenter delivering a GetDeviceVersionInfoResp for this
        // request.
        GetDeviceVersionInfoResp getDeviceVersionInfoResp =
                (GetDeviceVersionInfoResp) basicResp;
        // A non-zero errNo is treated as failure. A zero errNo copies five version fields into a
        // new DeviceVersionInfo2 that is handed to the callback through CallbackCaller.
        if (getDeviceVersionInfoResp.getErrNo() != 0) {
            CallbackCaller.failure(callback, ErrorUtil.resp2Error(getDeviceVersionInfoResp));
        } else {
            DeviceVersionInfo2 versionInfo = new DeviceVersionInfo2();
            versionInfo.setDevVers(getDeviceVersionInfoResp.getDevVers());
            versionInfo.setHardType(getDeviceVersionInfoResp.getHardType());
            versionInfo.setHardVer(getDeviceVersionInfoResp.getHardVer());
            versionInfo.setSoftType(getDeviceVersionInfoResp.getSoftType());
            versionInfo.setSoftVer(getDeviceVersionInfoResp.getSoftVer());
            CallbackCaller.success(callback, versionInfo);
        }

    }
}
