/*
 * Adds sub-device connect and disconnect, plus attribute read, write and operation dispatch, on
 * top of BleOtaBase for local control modules. tryConnectSubDevice and disConnectSubDevice look up
 * the registered device with getDevice2. They build a connect or disconnect request from fixed
 * defaults plus the device's shared port and element address. They then pass it, with the caller's
 * callback, to connectDevice2 or disconnectDevice. The three do* overrides forward unchanged to
 * the inherited helpers, supplying mSDKBaseNativeService as the sender, while subclasses decide
 * isStarted and the module name stamped on every request.
 */
package com.galdarix.uhome.control.local.ble;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.AttributeArgument;
import com.galdarix.uhome.control.base.json.req.DeviceConnectReq;
import com.galdarix.uhome.control.base.json.req.DeviceDisconnectReq;
import com.galdarix.uhome.control.local.api.LocalGroupAwareDevice;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

import java.util.List;

public abstract class LocalControlBase extends BleOtaBase {
    protected LocalControlBase() {
    }

    @Override
    public String getDevIdByElementAddr(int elementAddr) {
        // Delegates the element-address lookup to the DeviceInfoManager singleton rather than to
        // this module's own device table.
        return DeviceInfoManager.getInstance().getDevIdWithElementAddr(elementAddr);
    }
    /**
     * 通知local控制服务尝试连接一个设备
     *
     * @param devId       设备id
     * @param uplusId     设备uplusId
     * @param elementAddr 设备元素地址
     * @param is_project  是否是项目内设备
     * @param bIsAuxConfigCapability 是否具备辅助配置能力
     * @param callback    尝试连接通知回调
     */
    public void tryConnectSubDevice(String devId,String uplusId,int elementAddr, boolean is_project,
                                    int bIsAuxConfigCapability,ISimpleCallback callback){
        // The started check comes before the lookup, so an unstarted module reports
        // ERR_MODULE_UNSTARTED even for an unknown id; disConnectSubDevice checks in the opposite
        // order.
        if (!this.isStarted()) {
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_MODULE_UNSTARTED);
            return;
        }
        final AbsControlDevice device = this.getDevice2(devId);
        if (device == null) {
            uSDKLogger.e("try to connect a not find device<id=%s>!!", devId);
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND);
            return;
        }
        // The project flag is recorded on the device before the request is sent, so it stays set
        // even if connectDevice2 later fails.
        device.setPropertiesLoaded(is_project);

        uSDKLogger.d("%s tryConnectDevice(%s,%s).", device.getDeviceModel(),devId, uplusId);
        final DeviceConnectReq req = new DeviceConnectReq();
        req.setModule(this.getModuleName());
        req.setDevId(devId);
        // A sub-device connect leaves MAC, BLE id, IP, protocol, security version and protocol
        // version empty and the port 0, so only devId, uplusId, elementAddr and the device's
        // shared port carry per-device data.
        req.setMacAddress("");
        req.setUplusId(uplusId);
        req.setBleDevId("");
        req.setIp("");
        req.setPort(0);
        req.setToken(SDKRuntime.getInstance().getToken());
        req.setProtocol("");
        // Device type is fixed at 5 here, whereas LocalControlService.tryConnectDevice2 sends 0.
        req.setDeviceType(5);
        req.setSecurityVersion("");
        req.setSharedPort(device.getSharedPort());
        req.setElementAddr(elementAddr);
        req.setNativeSender(this.mSDKBaseNativeService);
        req.setIsMeshGW(0);
        req.setIsAuxConfigCapability(bIsAuxConfigCapability);
        req.setProtVers("");
        this.connectDevice2(device, req, callback);
    }

    /**
     * 通知local控制服务断开与指定设备的连接
     *
     * @param devId    设备id
     * @param callback 断开连接命令发送交接回调
     */
    public void disConnectSubDevice(String devId, ISimpleCallback callback){
        final AbsControlDevice device = this.getDevice2(devId);
        if (device == null) {
            uSDKLogger.e("disconnect a not find device<id=%s>!!", devId);
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND);
            return;
        }
        // Lookup precedes the started check here: an unknown id yields ERR_USDK_DEVICE_NOT_FOUND,
        // while a known device on an unstarted module is only marked disconnected and reported as
        // RET_USDK_OK without any request being sent.
        if (!this.isStarted()) {
            device.setConnectedStatus(false);
            CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
            return;
        }
        uSDKLogger.d("%s disConnectDevice(%s)", device.getDeviceModel(),devId);
        final DeviceDisconnectReq req = new DeviceDisconnectReq();
        req.setModule(this.getModuleName());
        req.setDevId(devId);
        // The cast throws ClassCastException unless the registered device is a
        // LocalGroupAwareDevice.
        req.setElementAddr(((LocalGroupAwareDevice)device).getElementAddr());
        req.setNativeSender(this.mSDKBaseNativeService);
        this.disconnectDevice(device, req, callback);
    }

    @Override
    public void doReadAttr(String devId, String parentId, List<Integer> subDevIds, String name,
                           int timeout, Trace trace, ICallback<String> callback) {
        // Passes this module's native sender to the inherited helper; doWriteAttr and doExecOper
        // follow the same pattern.
        readDeviceAttr(mSDKBaseNativeService, devId, parentId, subDevIds, name,
                timeout, trace, callback);
    }

    @Override
    public void doWriteAttr(String devId, String parentId, List<Integer> subDevIds, String name, String value,
                            int timeout, Trace trace, ICallback<Void> callback) {
        writeDeviceAttr(mSDKBaseNativeService, devId, parentId, subDevIds, name, value,
                timeout, trace, callback);
    }

    @Override
    public void doExecOper(String devId, String parentId, List<Integer> subDevIds,
                           String command, List<AttributeArgument> attrs, int timeout,
                           Trace trace, String uwsTraceOpType, ICallback<Void> callback) {
        execDeviceOperation(mSDKBaseNativeService, devId, parentId, subDevIds, command, attrs,
                timeout, trace, uwsTraceOpType, callback);
    }
}
