/*
 * Represents one device handled by the shared NoumenonDeviceController singleton. Connection,
 * attribute, command, bind-info and network-quality requests are forwarded to that controller
 * along with this device's id. The constructor registers the device with the controller before
 * linking parent and children. destroy undoes this: it disconnects first and unregisters the
 * device in the disconnect callback, whatever the disconnect result.
 */
package com.galdarix.uhome.control.noumenon.device;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.AttributeArgument;
import com.galdarix.uhome.control.base.api.DeviceBindInfoListener;
import com.galdarix.uhome.control.base.api.NetworkQualityInfo;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.noumenon.service.NoumenonDeviceController;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.trace.SimpleCallbackWrapper;

import java.util.List;

public class NoumenonDevice extends AbsControlDevice {

    private NoumenonDeviceController controlService;

    public NoumenonDevice(String devId, String uplusId, String parentDevId) {
        super(devId, uplusId, parentDevId);
        uSDKLogger.d("NoumenonDevice create %s-%s-%s", devId, uplusId, parentDevId);

        // Registration happens before linkParentAndChildren, so this device is already registered
        // with the controller when its parent and child links are made.
        controlService = NoumenonDeviceController.getInstance();
        controlService.registerDevice(devId, this);
        linkParentAndChildren();
    }

    @Override
    public void destroy() {
        // disconnect first, then unregister from the control service
        disconnect(new SimpleCallbackWrapper(this::onDestroyResult));
    }

    /**
     * The device is unregistered even when the disconnect failed; a failure only adds an error log
     * and never keeps the device registered.
     */
    private void onDestroyResult(ErrorConst error) {
        if (error != ErrorConst.RET_USDK_OK) {
            uSDKLogger.e("destroy device<id=%s> first call disConnect, but disConnect fail<err id=%d>!!", getDevId(), error.getErrorId());
        }

        controlService.unregisterDevice(getDevId());
    }

    @Override
    public void connectDevice(boolean needProperties, ISimpleCallback callback) {
        uSDKLogger.d("NoumenonDevice<%s>　connect ...", getDevId());
        // needProperties and the callback pass through unchanged, and the result reaches the
        // caller through the controller.
        controlService.connectDevice(getDevId(), needProperties, callback);
    }

    /**
     * The api layer disconnects a device through disconnectDevice.
     */
    @Override
    public void disconnectDevice(ISimpleCallback callback) {
        disconnect(callback);
    }

    @Override
    public void disconnect(ISimpleCallback callback) {
        uSDKLogger.d("NoumenonDevice<%s>　disConnect ...", getDevId());
        controlService.disconnectDevice(getDevId(), callback);
    }

    @Override
    public BaseControlService getDeviceSession() {
        return controlService;
    }

    @Override
    public void getDeviceAttribute(String attribute, int timeout, Trace trace, ICallback<String> callback) {
        uSDKLogger.d("NoumenonDevice<%s>　readAttribute <%s>...", getDevId(), attribute);
        // The parent id and the bind ids from the base class go along with the request, and the
        // value read arrives through callback.
        controlService.doReadAttr(getDevId(), getParentDevId(), getBindIds(), attribute, timeout, trace, callback);
    }

    /**
     * The attribute and value are sent through the controller's attribute-write path.
     */
    @Override
    public void writeAttribute(String attribute, String value, int timeout, Trace trace, ICallback<Void> callback) {
        uSDKLogger.d("NoumenonDevice<%s>　writeAttribute <%s> ", getDevId(), attribute);
        controlService.doWriteAttr(getDevId(), getParentDevId(), getBindIds(), attribute, value, timeout, trace, callback);
    }

    @Override
    public void sendCommands(String op, List<AttributeArgument> args, int timeout, Trace trace, String lan, ICallback<Void> callback) {
        uSDKLogger.d("NoumenonDevice<%s> execDeviceOperation <%s> args <%s> ", getDevId(), op, args);
        // lan is passed through untouched, together with op and args.
        controlService.doExecOper(getDevId(), getParentDevId(), getBindIds(), op, args, timeout, trace, lan, callback);
    }

    @Override
    public void getBindInfo(String traceId, boolean isNeedFilter, TraceNode traceNode, DeviceBindInfoListener listener) {
        // traceId is not forwarded. Only the device id, isNeedFilter, traceNode and listener carry
        // values, and the other request slots are filled with null, 0 and empty strings.
        controlService.getDeviceBindInfo(getDevId(), null, 0, null, "", null, isNeedFilter, traceNode, "", listener);
    }

    @Override
    public void setDeviceGateway(String gateway, int gatewayPort, String token, ISimpleCallback callback) {
        // Always answers through notifyNotSupported; no gateway request is made.
        controlService.rejectNotLocal(callback);
    }

    @Override
    public void queryNetworkQuality(int timeout, Trace trace, ICallback<NetworkQualityInfo> callback) {
        // Only the device id, timeout, trace and callback go to the controller; no parent id or
        // bind ids are sent.
        controlService.queryWithTrace(getDevId(),timeout, trace, callback);
    }

    @Override
    public void releaseDevice(ISimpleCallback callback) {
        uSDKLogger.d("NoumenonDevice is not support");
    }

    @Override
    public String toString() {
        // Prints the base class's toString inline, then the controller under the label
        // mControlService.
        return "NoumenonDevice{" +
                super.toString() +
                "mControlService=" + controlService +
                '}';
    }

    @Override
    protected String getLinkType() {
        // getLinkType and getDeviceModel both return the same fixed text, noumenon.
        return "noumenon";
    }

    @Override
    public String getDeviceModel() {
        return "noumenon";
    }
}
