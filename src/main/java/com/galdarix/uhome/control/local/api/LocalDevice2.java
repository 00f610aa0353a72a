/*
 * Controls a device reached over the local network through the LocalControlService singleton,
 * which it registers with on creation and leaves on destroy. A sub device, one with a parent id,
 * takes its initial status from the main device and connects or disconnects by flipping a local
 * flag. A main device connects through the service with its Wi-Fi MAC, IP, ports, protocol and
 * security version. When a device goes offline, that status is pushed to each child device found
 * in the session. Binding and gateway setup pick a port from the protocol type, security version
 * and software type.
 */
package com.galdarix.uhome.control.local.api;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.AttributeArgument;
import com.galdarix.uhome.control.base.api.DeviceBindInfoListener;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.api.NetworkQualityInfo;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.local.ble.LocalControlService;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.DevProtocolType;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.ProtocolType;
import com.galdarix.uhome.usdk.base.trace.SimpleCallbackWrapper;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

import java.util.List;

/**
 * 局域网设备
 */
public class LocalDevice2 extends AbsControlDevice {

    /**
     * Set in the constructor; getDeviceSession fetches the singleton again if this field is ever
     * null.
     */
    private LocalControlService deviceManager;

    /**
     * LAN device registered with LocalControlService under devId when constructed. A non-empty
     * parentDevId names the main device whose status this device copies once.
     */
    public LocalDevice2(final String devId, final String uplusId, final String parentDevId) {
        super(devId, uplusId, parentDevId);
        uSDKLogger.d("LocalDevice create %s-%s-%s", devId, uplusId, parentDevId);
        deviceManager = LocalControlService.getInstance();
        deviceManager.registerDevice(devId, this);
        linkParentAndChildren();
        // Only a sub device copies status; with an empty parent id no lookup happens.
        if (!TextUtils.isEmpty(parentDevId)) {
            copyMainDeviceStatus(parentDevId);
        }
    }

    @Override
    public boolean isBusy() {
        // Busy state comes from the stored local info for devId, not from a field of this object.
        return DeviceInfoManager.getInstance().getDevice(getDevId()).getLocalInfo().isBusy();
    }

    private void copyMainDeviceStatus(String mainDevId) {
        if (TextUtils.isEmpty(mainDevId)) {
            return;
        }
        // The main device must already be registered with the service; if it is not, the error is
        // logged and the sub device keeps its own status.
        AbsControlDevice device = deviceManager.getDevice2(mainDevId);
        if (device == null) {
            uSDKLogger.e("sub device try to get main device but fail!!!");
            return;
        }

        // A READY main device maps to CONNECTED for the sub device; any other status, for example
        // OFFLINE, is copied as is, always with sequence 0.
        if (device.getStatus() == DeviceStatus.STATUS_READY) {
            updateStatus(getLinkType(), DeviceStatus.STATUS_CONNECTED, 0);
        } else {
            updateStatus(getLinkType(), device.getStatus(), 0);
        }
    }

    @Override
    public void updateStatus(String uplusId, DeviceStatus connectStatus, int seq) {
        // The superclass update always runs first; only STATUS_OFFLINE goes on to the children.
        super.updateStatus(uplusId,connectStatus,seq);

        if(connectStatus != DeviceStatus.STATUS_OFFLINE){
            return;
        }

        // Children are looked up by id in the session; a missing child is logged and skipped, and
        // children that are themselves LocalDevice2 pass OFFLINE on to their own children in turn.
        List<String> list = getChildDevIds();
        if (ListUtil.isNullOrBlank(list)) return;
        for (String devId : list) {
            AbsControlDevice device = getDeviceSession().getDevice2(devId);
            if (device == null) {
                uSDKLogger.e("setDeviceStatus not found subdevice - <%s>", devId);
            } else {
                device.updateStatus(uplusId, connectStatus, seq);
            }
        }
    }

    @Override
    public void destroy() {
        // Unregistering waits for the disconnect callback; a failed disconnect is only logged, so
        // the device is removed either way.
        disconnectDevice(new SimpleCallbackWrapper(this::onDestroyResult));
    }

    private void onDestroyResult(ErrorConst ec) {
        if (ec != ErrorConst.RET_USDK_OK) {
            //这里可以不需要判断结果
            uSDKLogger.i("destroy device<id=%s> first call disConnect, but disConnect fail<err id=%d>!!", getDevId(), ec.getErrorId());
        }
        deviceManager.unregisterDevice(getDevId());
    }

    /**
     * 设备连接(属性同步)，异步回调模式
     */
    @Override
    public void connectDevice(boolean query, ISimpleCallback callback) {
        // Sub device path: no network connection is opened; it marks itself connected and, if
        // query is true, asks the service for its own state.
        if (getParentDevId() != null) {
            if (isConnectedStatus()) {
                CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
                return;
            }
            // Records whether properties will be loaded; without a query a READY status is lowered
            // to CONNECTED before the flag is set.
            setPropertiesLoaded(query);
            if (!query && getStatus() == DeviceStatus.STATUS_READY) {
                updateStatus(getLinkType(), DeviceStatus.STATUS_CONNECTED, 0);
            }
            setConnectedStatus(true);
            if (query) {
                deviceManager.requestDeviceState(this);
            }
            CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
            return;
        }
        uSDKLogger.d("LocalDevice<%s>-<%s> connect ...", getDevId(), getUplusId());
        // Main device path: the service gets address, ports, protocol and security data and
        // reports through callback.
        deviceManager.tryConnectDevice2(getDevId(), getWifiMac(), getUplusId(), getIp(), getPort(), getSharedPort(),
                getLocalProtocol(),
                getSecurityVersionName(),
                query, isAuxConfigCapability(), getProtocolVers(),callback);
    }

    private ProtocolType getLocalProtocol() {
        return DeviceInfoManager.getInstance().getDevice(getDevId()).getLocalInfo().getProtocol();
    }

    /**
     * 设备断开
     */
    @Override
    public void disconnectDevice(ISimpleCallback callback) {
        // Sub devices only clear the flag and report OK; main devices are disconnected by the
        // service using devId and Wi-Fi MAC.
        if (getParentDevId() != null) {
            setConnectedStatus(false);
            CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
            return;
        }
        uSDKLogger.d("LocalDevice<%s> disConnect ...", getDevId());
        deviceManager.disConnectDevice2(getDevId(), getWifiMac(), callback);
    }


    @Override
    public BaseControlService getDeviceSession() {
        if (deviceManager == null) {
            deviceManager = LocalControlService.getInstance();
        }
        return deviceManager;
    }

    /**
     * 获取单个属性
     *
     * @param attribute 属性
     * @param callback  获取属性回调
     */

    @Override
    public void getDeviceAttribute(String attribute, int timeout, Trace trace,
                                   ICallback<String> callback) {
        uSDKLogger.d("LocalDevice<%s>　readAttribute <%s>...", getDevId(), attribute);
        deviceManager.doReadAttr(getDevId(), getParentDevId(), getBindIds(), attribute, timeout, trace, callback);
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
        uSDKLogger.d("LocalDevice<%s>　writeAttribute <%s> ", getDevId(), attribute);
        deviceManager.doWriteAttr(getDevId(), getParentDevId(), getBindIds(), attribute, attributeValue, timeout, trace, callback);
    }


    @Override
    public void sendCommands(String operation, List<AttributeArgument> attributes, int timeout, Trace trace, String path, ICallback<Void> callback) {
        uSDKLogger.d("LocalDevice<%s> execDeviceOperation <%s> args <%s> ", getDevId(), operation, attributes);
        deviceManager.doExecOper(getDevId(), getParentDevId(), getBindIds(), operation, attributes, timeout, trace, path, callback);
    }

    /**
     * 释放设备
     *
     * @param callback 异步回调
     */
    @Override
    public void releaseDevice(ISimpleCallback callback) {
        uSDKLogger.d("LocalDevice is not support");
    }


    /**
     * Asks the service about online mesh devices for this device, keyed by devId.
     */
    public void queryOnlineMeshDevices(ICallback<Void> callback) {
        deviceManager.queryOnlineMeshDevices(getDevId(), callback);
    }

    @Override
    public void getBindInfo(String triggerTraceId, boolean forceBind, TraceNode bindNode, DeviceBindInfoListener listener) {
        // Starts from the stored local protocol; a sub device replaces it with UWT_DEV below.
        ProtocolType protocol = getLocalProtocol();

        //子设备使用UWT_DEV协议
        if (getParentDevId() != null) {
            protocol = ProtocolType.UWT_DEV;
        }
        // The port comes from getPortForProtocol, which equals getPort only for the standard
        // protocol.
        deviceManager.requestDeviceBindInfo(getDevId(), this.getIp(), getPortForProtocol(), triggerTraceId, getSecurityVersionName(), protocol, forceBind, bindNode, listener);
    }

    @Override
    public void setDeviceGateway(String gateway, int gatewayPort, String token, ISimpleCallback callback) {
        // Uses getControlPort, which returns the same value as getPortForProtocol.
        deviceManager.setDeviceGateway(getDevId(), getUplusId(), getIp(), getControlPort(), gateway, gatewayPort, token, getSecurityVersionName(), getLocalProtocol(), callback);
    }

    @Override
    public void queryNetworkQuality(int timeout, Trace trace, ICallback<NetworkQualityInfo> callback) {
        // Network quality is queried by devId with the caller's timeout and trace.
        deviceManager.queryWithTrace(getDevId(), timeout, trace, callback);
    }

    /**
     * The OTA target ip and port are given by the caller, not read from this device.
     */
    public void startOTA(String otaFilePath, String ip, int port, String security, ISimpleCallback callback) {
        deviceManager.startOTA(getDevId(), otaFilePath, ip, port, security, callback);
    }


    @Override
    protected String getLinkType() {
        return "local";
    }

    /**
     * 控制协议类型
     */
    public DevProtocolType getDevProtocolType() {
        return DeviceInfoManager.getInstance().getDevice(getDevId()).getLocalInfo().getDevProtocolType();
    }

    public int getSecurityVersion() {
        return DeviceInfoManager.getInstance().getDevice(getDevId()).getLocalInfo().getSecurityVersion();
    }

    public String getSecurityVersionName() {
                 return DeviceInfoManager.getInstance().getDevice(getDevId()).getLocalInfo().getSecurityVersionName();
    }

    /**
     * 根据协议类型和安全版本选择控制端口
     */
    private int getPortForProtocol() {
        // Worked cases: standard protocol returns getPort(); otherwise security version 0 gives
        // 56800, a nonzero version with a software type starting "UHOME_OVERSEAS_" gives 56797,
        // and any other gives 56800.
        if (DevProtocolType.DEV_PROT_STD == getDevProtocolType()) {
            return getPort();
        }

        if (getSecurityVersion() == 0) {
            return 56800;
        }

        if (getSoftwareType().startsWith("UHOME_OVERSEAS_")) {
            return 56797;
        }
        return 56800;
    }

    /**
     * 是否为mesh网关
     *
     * @return true:是mesh网关
     */
    public boolean isMeshGateway() {
        // No stored DeviceInfo for devId counts as not a gateway instead of failing.
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDevId());
        if (null == deviceInfo) return false;
        return deviceInfo.isMeshGW();
    }

    private int getControlPort() {
        return getPortForProtocol();
    }

    @Override
    public String toString() {
        // Includes the service object's own toString output.
        return "LocalDevice{" + super.toString() + "mIp=" + getIp() + ", mPort=" + getPort() + ", mControlService=" + deviceManager + "}";
    }

    @Override
    public String getDeviceModel(){
        return "local";
    }
}
