/*
 * Controls a single Bluetooth device through the LocalBleControlService singleton. Connecting and
 * disconnecting take one of three paths: sub devices with a parent id only flip a local connected
 * flag, devices on a BLE fat-scale channel also set their status directly, and any other device
 * goes through the service using protocol and security data read from DeviceInfoManager. While an
 * OTA is in progress both calls report success and change nothing. Reads, writes and commands are
 * forwarded to the service with the parent id and bind ids, and destroy disconnects before
 * unregistering.
 */
package com.galdarix.uhome.control.local.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.AttributeArgument;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.local.ble.BleOtaBase;
import com.galdarix.uhome.control.local.ble.LocalBleControlService;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.DevProtocolType;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.trace.SimpleCallbackWrapper;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

import java.util.List;

/**
 * BLE device. It is registered with LocalBleControlService under devId when constructed, and
 * destroy unregisters it.
 */
public class LocalBleDevice extends LocalDevice {

    /**
     * Singleton fetched in the constructor; every control call below and getLocalService use it.
     */
    private LocalBleControlService bleManager;
    private LocalDeviceListener listener;

    public LocalBleDevice(final String devId, final String bleDevId, final String uplusId, final String parentDevId) {
        super(devId, bleDevId, uplusId, parentDevId);
        uSDKLogger.d("LocalBLEDevice create %s-%s-%s-%s", devId, bleDevId, uplusId, parentDevId);
        bleManager = LocalBleControlService.getInstance();
        bleManager.registerDevice(devId, this);
        linkParentAndChildren();
    }

    @Override
    public BaseControlService getDeviceSession() {
        return getLocalService();
    }

    @Override
    public void destroy() {
        // Unregistering waits for the disconnect callback; during an OTA the disconnect is skipped
        // and reports OK, so unregistering still happens.
        disconnectDevice(new SimpleCallbackWrapper(this::onDestroyResult));
    }

    private void onDestroyResult(ErrorConst ec) {
        if (ec != ErrorConst.RET_USDK_OK) {
            //这里可以不需要判断结果
            uSDKLogger.i("destroy device<id=%s> first call disConnect, but disConnect fail<err id=%d>!!", getDevId(), ec.getErrorId());
        }
        // Runs whatever the result, so a failed disconnect is only logged and the device is still
        // removed from the service.
        bleManager.unregisterDevice(getDevId());
    }

    /**
     * 设备连接(属性同步)，异步回调模式
     */
    @Override
    public void connectDevice(boolean query, ISimpleCallback callback) {

        // Returning OK here means callers see success although no connection was attempted.
        if (this.isOtaInProgress()) {
            //ota激活期间放弃连接
            uSDKLogger.w("LocalBLEDevice<%s-%s> ota activation give up connect!", getDevId(), getBleDevId());
            CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
            return;
        }

        // Sub device: nothing is sent to the device itself; only the connected flag changes and,
        // when query is true, a state request goes to the parent found by its id.
        if (getParentDevId() != null) {
            AbsControlDevice item;
            if (isConnectedStatus()) {
                CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
                return;
            }
            // The flag is set before the state request, so a second connect returns at the check
            // above even if the parent was missing and no request was made.
            setConnectedStatus(true);
            if (query) {
                item = bleManager.getDevice2(getParentDevId());
                if (item != null) {
                    bleManager.requestDeviceState(item);
                }
            }
            CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
            return;
        } else {
            // Fat-scale channels get CONNECTED set locally with sequence 0, without any BLE
            // connection through the service.
            if (DeviceChannel.isBleFatScale(getChannel())) {
                setConnectedStatus(true);
                updateStatus(getLinkType(), DeviceStatus.STATUS_CONNECTED, 0);
                CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
                return;
            }
            uSDKLogger.d("LocalBLEDevice<%s-%s>　connect ...", getDevId(), getBleDevId());
            // Protocol, security version name and protocol versions come from the BLE info stored
            // for devId in DeviceInfoManager; the callback is handed to the service, which reports
            // the result.
            bleManager.connectDevice3(getDevId(), getBleDevId(), getUplusId(),
                    DeviceInfoManager.getInstance().getDevice(getDevId()).getBleInfo().getProtocol(),
                    getSecurityVersionName2(),
                    query, isAuxConfigCapability(),
                    DeviceInfoManager.getInstance().getDevice(getDevId()).getBleInfo().getProtocolVers(), callback);
        }
    }

    /**
     * Numeric security version from the stored BLE info; connectDevice passes the name form from
     * getSecurityVersionName2 instead.
     */
    public int getSecurityVersion() {
        return DeviceInfoManager.getInstance().getDevice(getDevId()).getBleInfo().getSecurityVersion();
    }

    public String getSecurityVersionName2() {
        return DeviceInfoManager.getInstance().getDevice(getDevId()).getBleInfo().getSecurityVersionName();
    }

    /**
     * 断开设备连接
     *
     * @param callback 异步回调
     */
    @Override
    public void disconnectDevice(ISimpleCallback callback) {
        // Same OTA rule as connectDevice: report OK and leave the link alone.
        if (this.isOtaInProgress()) {
            //ota激活期间放弃断开
            uSDKLogger.w("LocalBLEDevice<%s-%s> ota activation give up disConnect!", getDevId(), getBleDevId());
            CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
            return;
        }
        // Sub devices and fat scales mirror connectDevice by clearing the flag, and scales also
        // set STATUS_UNCONNECT; only other devices reach the service call at the end.
        if (getParentDevId() != null) {
            setConnectedStatus(false);
            CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
            return;
        } else {
            if (DeviceChannel.isBleFatScale(getChannel())) {
                setConnectedStatus(false);
                updateStatus(getLinkType(), DeviceStatus.STATUS_UNCONNECT, 0);
                CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
                return;
            }
        }
        uSDKLogger.d("LocalBLEDevice<%s> disConnect ...", getDevId());
        bleManager.disconnectDevice(getDevId(), callback);
    }

    public LocalDeviceListener getListener() {
        return listener;
    }

    public void setListener(LocalDeviceListener listener) {
        this.listener = listener;
    }

    /**
     * History fetch and its cancel both go to the service keyed by devId, with results delivered
     * on the callback.
     */
    public void getBleHistory(ICallback<Void> callback) {
        bleManager.getBleHistory(getDevId(), callback);
    }

    public void cancelGetBleHistory(ICallback<Void> callback) {
        bleManager.cancelGetBleHistory(getDevId(), callback);
    }

    @Override
    public BleOtaBase getLocalService() {
        return bleManager;
    }

    /**
     * 获取单个属性
     */
    @Override
    public void getDeviceAttribute(String attribute, int timeout, Trace trace,
                                   ICallback<String> callback) {
        uSDKLogger.d("LocalBLEDevice<%s> readAttribute <%s>...", getDevId(), attribute);
        bleManager.doReadAttr(getDevId(), getParentDevId(), getBindIds(), attribute, timeout, trace, callback);
    }


    /**
     * 写单个属性
     *
     * @param attribute      属性
     * @param attributeValue 设置属性值
     * @param callback       写属性回调
     */
    @Override
    public void writeAttribute(String attribute, String attributeValue, int timeout, Trace trace,
                                ICallback<Void> callback) {
        uSDKLogger.d("LocalBLEDevice<%s> writeAttribute <%s> ", getDevId(), attribute);
        bleManager.doWriteAttr(getDevId(), getParentDevId(), getBindIds(), attribute, attributeValue, timeout, trace, callback);
    }


    @Override
    public void sendCommands(String operation, List<AttributeArgument> attributes, int timeout, Trace trace, String path, ICallback<Void> callback) {
        uSDKLogger.d("LocalBLEDevice<%s> execDeviceOperation <%s> args <%s> ", getDevId(), operation, attributes);
        bleManager.doExecOper(getDevId(), getParentDevId(), getBindIds(), operation, attributes, timeout, trace, path, callback);
    }

    /**
     * 释放设备
     *
     * @param callback 异步回调
     */
    @Override
    public void releaseDevice(ISimpleCallback callback) {
        uSDKLogger.d("LocalBLEDevice is not support");
    }

    /**
     * 创建一个健康检查通道
     *
     * @param timeout 超时时间
     * @return 健康通道
     */
    @Override
    public synchronized ChannelHealth createChannel(int timeout) {
        return new ChannelHealth(timeout) {
            @Override
            public uSDKError releaseChannel() {
                // The superclass result is discarded and OK is always returned, unlike the mesh
                // device, which passes it through.
                super.releaseChannel();
                return ErrorConst.RET_USDK_OK.toError();
            }
        };
    }

    @Override
    protected String getLinkType() {
        return "ble";
    }

    @Override
    public String toString() {
        // Calls getDevProtocolType2, so building this string reads the DeviceInfoManager entry for
        // devId.
        return "LocalBLEDevice{" + super.toString() + ", mBleDevId=" + getBleDevId() + ", mDevProtocolType=" + getDevProtocolType2() + "}";
    }

    /**
     * 控制协议类型
     */
    public DevProtocolType getDevProtocolType2() {
        return DeviceInfoManager.getInstance().getDevice(getDevId()).getBleInfo().getDevProtocolType();
    }

    @Override
    public String getDeviceModel(){
        return "ble";
    }

    /**
     * A blank protocol version becomes "", otherwise the stored value is returned as is, so "2.0"
     * stays "2.0".
     */
    @Override
    public String getProtocolVers() {
        String protocolVers = DeviceInfoManager.getInstance().getDevice(getDevId()).getBleInfo().getProtocolVers();
        return !StringUtil.isNotBlank(protocolVers) ? "" : protocolVers;
    }
}
