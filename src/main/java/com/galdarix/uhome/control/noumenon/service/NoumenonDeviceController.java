/*
 * Singleton control service for Noumenon devices built on BaseControlService. It supplies the
 * request factories and the device checks, and it routes reads, writes, operations and network
 * queries through one shared NoumenonNativeSender. Connect and disconnect follow the same steps:
 * checkConnectState looks up the device, a NoumenonDeviceReq is filled with the sender, the id,
 * the type and from 3, and the inherited connectDevice2 or disconnectDevice receives it. Early
 * failures are posted to the callback through UIPoster; when the callback is null they are only
 * logged. The sender's EventBus registration follows device changes and removals.
 */
package com.galdarix.uhome.control.noumenon.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.AttributeArgument;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.api.NetworkQualityInfo;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.base.json.req.DeviceAttrReadReq;
import com.galdarix.uhome.control.base.json.req.DeviceAttrWriteReq;
import com.galdarix.uhome.control.base.json.req.DeviceOperReq;
import com.galdarix.uhome.control.noumenon.protocol.NoumenonConstants;
import com.galdarix.uhome.control.noumenon.protocol.NoumenonInitializer;
import com.galdarix.uhome.control.noumenon.protocol.request.NoumenonDeviceAttrReadReq;
import com.galdarix.uhome.control.noumenon.protocol.request.NoumenonDeviceAttrWriteReq;
import com.galdarix.uhome.control.noumenon.protocol.request.NoumenonDeviceOperReq;
import com.galdarix.uhome.control.noumenon.protocol.request.NoumenonDeviceReq;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

import java.util.List;

public class NoumenonDeviceController extends BaseControlService {

    /**
     * This one sender instance goes to every base read, write, operation and network-quality call,
     * and it is set on each connection request.
     */
    private NoumenonNativeSender nativeSender = NoumenonNativeSender.getInstance();

    /**
     * The constructor is private so the holder creates the only instance;
     * NoumenonInitializer.init() runs once, on the first getInstance call.
     */
    private NoumenonDeviceController() {
        NoumenonInitializer.init();
    }

    public static NoumenonDeviceController getInstance() {
       return NoumenonControllerHolder.INSTANCE;
    }

    @Override
    protected void queryDeviceState(String deviceId,ISimpleCallback callback){
    }

    /**
     * Holder idiom: the JVM initializes this class on first access, so the controller is built
     * lazily and exactly once, even when getInstance is called concurrently.
     */
    private static class NoumenonControllerHolder {
        private static final NoumenonDeviceController INSTANCE = new NoumenonDeviceController();
    }

    @Override
    protected void onDevicesChanged() {
        // Subscribes the sender on the EventBus so it receives WHAT_OPER_REQ events;
        // onDevicesRemoved undoes this.
        this.nativeSender.register();
    }


    @Override
    protected void onDevicesRemoved() {
        this.nativeSender.unregister();
    }



    @Override
    protected DeviceAttrReadReq newAttrReadReq() {
        // Returns the Noumenon subclass so the request reports REQ_ATTR_READ and carries from 3;
        // the write and operation factories below do the same with their own types.
        NoumenonDeviceAttrReadReq request = new NoumenonDeviceAttrReadReq();
        request.setFrom(3);
        return request;
    }

    @Override
    protected DeviceAttrWriteReq newAttrWriteReq() {
        NoumenonDeviceAttrWriteReq request = new NoumenonDeviceAttrWriteReq();
        request.setFrom(3);
        return request;
    }

    @Override
    protected DeviceOperReq newDeviceOperReq() {
        NoumenonDeviceOperReq request = new NoumenonDeviceOperReq();
        request.setFrom(3);
        return request;
    }

    @Override
    public void doReadAttr(String deviceId, String parentId, List<Integer> subDevIds,
                           String name, int timeout, Trace trace, ICallback<String> callback) {
        // The three do* methods only pass the shared sender to the matching base helpers and add
        // no logic of their own.
        readDeviceAttr(nativeSender, deviceId, parentId,
                subDevIds, name, timeout, trace, callback);
    }

    @Override
    public void doWriteAttr(String deviceId, String parentId, List<Integer> subDevIds,
                            String name, String value,
                            int timeout, Trace trace, ICallback<Void> callback) {
        writeDeviceAttr(nativeSender, deviceId, parentId, subDevIds,
                name, value, timeout, trace, callback);
    }

    @Override
    public void doExecOper(String deviceId, String parentId, List<Integer> subDevIds,
                           String operationId, List<AttributeArgument> args,
                           int timeout, Trace trace, String uwsTraceOpType, ICallback<Void> callback) {
        execDeviceOperation(nativeSender, deviceId, parentId,
                subDevIds, operationId, args, timeout, trace, uwsTraceOpType, callback);
    }



    @Override
    protected boolean isStarted() {
        // Always true; this controller keeps no separate started state.
        return true;
    }

    /**
     * 查询设备的网络信息
     *
     * @param deviceId  待查的设备Id
     * @param traceInfo 该操作的跟踪信息
     * @param callback  结果回调
     */
    @Override
    public void queryWithTrace(String deviceId, int timeout, Trace trace, ICallback<NetworkQualityInfo> callback) {
        getNetworkQuality(nativeSender, deviceId, timeout, trace, callback);
    }


    private static void notifyNotLocal(ISimpleCallback callback) {
        CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_LOCAL);
    }

    public void rejectNotLocal(final ISimpleCallback callback) {
        // Hands the not-local error to UIPoster instead of calling back directly, the same way
        // connect and disconnect report early errors.
        UIPoster.getInstance().post(() -> notifyNotLocal(callback));
    }

    /**
     * 主动连接设备
     *
     * @param deviceId 待连接的设备id
     * @param refresh  是否刷新状态
     * @param callback 连接回调
     */
    public void connectDevice(String deviceId, boolean refresh, ISimpleCallback callback) {

        // Used only as a prefix in log messages.
        String action = "connectDevice";
        // If the device is found and not yet connected, refresh is stored through
        // setPropertiesLoaded; the only non-OK result is ERR_USDK_DEVICE_NOT_FOUND.
        ErrorConst ec = checkConnectState(deviceId, refresh, true);
        if (ec != ErrorConst.RET_USDK_OK) {
            // notifyConnectError calls onCallback without a null check, so a null callback has to
            // be filtered out here.
            if (callback != null) {
                UIPoster.getInstance().post(() -> notifyConnectError(callback, ec));
            } else {
                uSDKLogger.w(action + " callback is null,so give up callback");
            }
            return;
        }

        final NoumenonDeviceReq req = new NoumenonDeviceReq();
        // Any exception from these setters is logged and reported as ERR_USDK_INVALID_PARAM, and
        // no request is sent.
        try {
            req.setNativeSender(nativeSender);
            req.setDevId(deviceId);
            req.setType(NoumenonConstants.TYPE_CONNECT);
            req.setFrom(3);
        } catch (Exception ex) {
            uSDKLogger.e(action + " Error" + ex.getMessage());
            if (callback != null) {
                UIPoster.getInstance().post(() -> notifyInvalidParam(callback));
            } else {
                uSDKLogger.w(action + " callback is null,so give up callback");
            }

            return;
        }

        // The device is looked up again because checkConnectState does not return it; the device,
        // the request and the callback all go to the inherited connectDevice2.
        final AbsControlDevice device = getDevice2(deviceId);
        connectDevice2(device, req, callback);
    }

    private static void notifyConnectError(ISimpleCallback callback, ErrorConst ec) {
        callback.onCallback(ec);
    }

    private static void notifyInvalidParam(ISimpleCallback callback) {
        callback.onCallback(ErrorConst.ERR_USDK_INVALID_PARAM);
    }

    /**
     * Returns RET_USDK_OK in every case except a missing device, which gives
     * ERR_USDK_DEVICE_NOT_FOUND. The only side effect is setPropertiesLoaded(refresh), and it
     * happens only when connect is true and the device is not connected. Example:
     * connectDevice(id, true, cb) on a known, disconnected device sets propertiesLoaded to true
     * and returns OK.
     */
    protected ErrorConst checkConnectState(final String deviceId, final boolean refresh, final boolean connect) {
        AbsControlDevice device = getDevice2(deviceId);

        // 未找到指定的设备!!
        if (device == null) {
            uSDKLogger.e("try to connect a not find device<id=%s>!!", deviceId);
            return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        }

        // 重复连接?
        if (connect) {
            if (device.isConnectedStatus()) {
                // 如果已经连接上了,则直接返回成功?
                uSDKLogger.d("try connect connected device id : %s, return ok", deviceId);
                return ErrorConst.RET_USDK_OK;
            }

            device.setPropertiesLoaded(refresh);
        } else {
            if (!device.isConnectedStatus()) {
                // 如果设备本身未连接,则直接返回成功?
                uSDKLogger.d("try disconnect device id : %s, return ok", deviceId);
                return ErrorConst.RET_USDK_OK;
            }
        }

        return ErrorConst.RET_USDK_OK;
    }

    /**
     * 主动断开设备连接.
     * <p>
     * 主动断开后也会通过设备状态变更通知.
     *
     * @param deviceId 待断开的设备的id
     * @param callback 连接回调
     */
    public void disconnectDevice(String deviceId, ISimpleCallback callback) {
        String action = "disConnectDevice";
        // With connect false the device is never modified here; only a missing device stops the
        // disconnect.
        ErrorConst ec = checkConnectState(deviceId, false, false);
        if (ec != ErrorConst.RET_USDK_OK) {
            if (callback != null) {
                UIPoster.getInstance().post(() -> notifyDisconnectError(callback, ec));
            } else {
                uSDKLogger.w(action + " callback is null,so give up callback");
            }
            return;
        }

        // Mirrors connectDevice with TYPE_DISCONNECT; a failure while filling the request is
        // reported as ERR_USDK_INVALID_PARAM.
        final NoumenonDeviceReq req = new NoumenonDeviceReq();
        try {
            req.setNativeSender(nativeSender);
            req.setDevId(deviceId);
            req.setType(NoumenonConstants.TYPE_DISCONNECT);
            req.setFrom(3);
        } catch (Exception ex) {
            uSDKLogger.e(action + " Error" + ex.getMessage());
            if (callback != null) {
                UIPoster.getInstance().post(() -> notifyDisconnectInvalidParam(callback));
            } else {
                uSDKLogger.w(action + " callback is null,so give up callback");
            }

            return;
        }

        final AbsControlDevice device = getDevice2(deviceId);
        // Calls the inherited disconnectDevice overload that takes a device and a request, not
        // this method.
        disconnectDevice(device, req, callback);
    }

    private static void notifyDisconnectError(ISimpleCallback callback, ErrorConst ec) {
        callback.onCallback(ec);
    }

    private static void notifyDisconnectInvalidParam(ISimpleCallback callback) {
        callback.onCallback(ErrorConst.ERR_USDK_INVALID_PARAM);
    }


    /**
     * Allows operations only for a device in STATUS_READY or STATUS_CONNECTED. A null device gives
     * ERR_INTERNAL, and any other status gives ERR_USDK_DEVICE_NOT_CONNECTED. Example: a device in
     * STATUS_READY yields RET_USDK_OK as a uSDKError.
     */
    @Override
    protected uSDKError checkDeviceAvailable(AbsControlDevice device) {
        // 设备不存在?
        if (device == null) {
            return ErrorConst.ERR_INTERNAL.toError();
        }

        // 设备特定状态下可以操作?
        if (device.getStatus() != DeviceStatus.STATUS_READY
                && device.getStatus() != DeviceStatus.STATUS_CONNECTED) {
            return ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError();
        }

        return ErrorConst.RET_USDK_OK.toError();
    }

    @Override
    public String getModuleName() {
        // Fixed module name for this controller.
        return "noumenon";
    }
}
