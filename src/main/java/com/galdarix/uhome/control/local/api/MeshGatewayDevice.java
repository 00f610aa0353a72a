/*
 * Models a device reached through one or more gateway devices. It keeps a thread-safe, ordered
 * list of gateways and takes its status from GatewayDeviceManager's per-element cache for
 * whichever gateway getAvailableGateway picks: the first READY one, or else the first CONNECTED
 * one. The device goes offline once the list empties. A group device has no gateways of its own
 * and instead follows its top member through groupStatusHandler. Reads, writes and commands all go
 * straight to the shared gateway service with this device's ids.
 */
package com.galdarix.uhome.control.local.api;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.control.base.api.AttributeArgument;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.api.GroupDeviceRepository;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.local.ble.BleOtaBase;
import com.galdarix.uhome.control.local.ble.LocalControlBase;
import com.galdarix.uhome.control.local.ble.MeshGatewayService;
import com.galdarix.uhome.control.local.gateway.GatewayDeviceManager;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A virtual device reached through one or more gateway devices. Its status follows the gateway
 * that getAvailableGateway picks.
 */
public class MeshGatewayDevice extends LocalGroupAwareDevice {

    /**
     * 一个虚拟设备可能与多个网关设备关联，而通过网关控制设备的时候，需要使用其中一个可用的网关才能控制使用。
     * See {@link #addGatewayDevice(LocalDevice2)}.
     */
    List<LocalDevice2> gatewayDevices;

    /**
     * Answers with the gateway service; getAvailableGateway uses it to look up a group's top
     * member by id.
     */
    @Override
    public BleOtaBase getLocalService() {
        return getGatewayService();
    }

    @Override
    public BaseControlService getDeviceSession() { return getGatewayService(); }

    /**
     * Hands the MeshGatewayService singleton to the superclass and creates the empty gateway list
     * at once, so later calls never see a null list.
     */
    public MeshGatewayDevice(String devId, String bleDevId, String uplusId, String parentDevId, int elementAddr, GroupDeviceRepository groups) {
        super(devId, bleDevId, uplusId, parentDevId, elementAddr, groups, MeshGatewayService.getInstance());
        getGatewayDevices();
    }

    /**
     * 默认创建的时候,会初始化一个空的device list
     */
    public synchronized List<LocalDevice2> getGatewayDevices() {

        // Synchronized so two first callers cannot each create a list. CopyOnWriteArrayList lets
        // getAvailableGateway iterate while gateways are added or removed.
        if (gatewayDevices == null) {
            gatewayDevices = new CopyOnWriteArrayList<>();
        }
        return gatewayDevices;
    }

    /**
     * Null is logged and ignored. No duplicate check is made, so adding one gateway twice stores
     * it twice, and one removeGatewayDevice call then leaves the other copy.
     */
    public void addGatewayDevice(LocalDevice2 gatewayDevice) {

        if (gatewayDevice == null) {

            uSDKLogger.w("addLocalGateway with null device");
            return;
        }

        List<LocalDevice2> list = getGatewayDevices();

        //若当前没有网关设备则置为新添加的网关设备的状态
        if (list.size() == 0) {
            // Only the first gateway sets this device's status, taken from that gateway's cached
            // element status with getElementAddr() as the element address. Later gateways leave the
            // status as it is.
            updateStatus(getLinkType(), GatewayDeviceManager.getInstance().getDeviceStatus(gatewayDevice.getDevId(), getElementAddr()), 0);
        }
        // Appended after the status step, so the size check above sees the list as it was before
        // this gateway.
        list.add(gatewayDevice);
    }

    @Override
    protected String getUplusIdForCover() {
        return getDevId();
    }

    public void removeGatewayDevice(LocalDevice2 gatewayDevice) {

        if (gatewayDevice == null) {

            uSDKLogger.w("rmLocalGateway with null device");
            return;
        }

        List<LocalDevice2> list = getGatewayDevices();
        // Removes only the first matching entry.
        list.remove(gatewayDevice);

        //网关设备没有了则为离线
        if (ListUtil.isNullOrBlank(getGatewayDevices())) {
            updateStatus(getLinkType(), DeviceStatus.STATUS_OFFLINE, 0);
        }
    }

    /**
     * 确定当前可使用的网关设备。
     */
    public LocalDevice2 getAvailableGateway() {

        // A group takes the top member id from groupStatusHandler and returns that member's own
        // choice, so the recursion ends at a non-group device.
        if (isGroup()) { //拿到最佳网关，继续给下一层

            String bestDeviceId = groupStatusHandler.getTopDeviceId();

            if (TextUtils.isEmpty(bestDeviceId)) { //没找到最佳网关

                return null;
            }

            // The cast assumes the service returns a MeshGatewayDevice for a member id; any other
            // type throws ClassCastException.
            MeshGatewayDevice virtualGatewayDevice = (MeshGatewayDevice) getLocalService().getDevice2(bestDeviceId);

            if (virtualGatewayDevice == null) {

                uSDKLogger.e("group dev<%s> get best gateway fail", getDevId());

                // Asks the handler to recompute its top device so that a later call may find a
                // member that is present.
                groupStatusHandler.requestRefresh(); //失败时重置

                return null;
            }

            return virtualGatewayDevice.getAvailableGateway();
        }

        //寻找网关设备，只要存在READY的就用，不存在READY的就按照添加的先后顺序找第一个CONNECTED的设备。

        List<LocalDevice2> list = getGatewayDevices();

        LocalDevice2 device = null;

        // Example: with gateways added as A CONNECTED, B READY, C CONNECTED, this loop picks B.
        // With A CONNECTED, C CONNECTED, the second loop picks A. If no gateway is READY or
        // CONNECTED, the result is null.
        for (LocalDevice2 iterator : list) {

            if (iterator.getStatus() == DeviceStatus.STATUS_READY) {

                device = iterator;

                break;
            }
        }

        if (device == null) {

            for (LocalDevice2 iterator : list) {

                if (iterator.getStatus() == DeviceStatus.STATUS_CONNECTED) {

                    device = iterator;

                    break;
                }
            }
        }

        uSDKLogger.d("localGatewayDevice<%s> find his gateway<%s>", getDevId(), device == null ? "noGateway" : device.getDevId());
        return device;
    }

    /**
     * Reads the element status cached for the chosen gateway, so the answer changes when a
     * different gateway becomes READY or CONNECTED. Having no usable gateway means offline.
     */
    @Override
    DeviceStatus getDeviceStatus() {

        LocalDevice2 gatewayDevice = getAvailableGateway();

        //未找到关联的网关设备
        if (gatewayDevice == null) {

            uSDKLogger.w("LocalGatewayDevice<%s> getCatchStatus but not find gateway", getDevId());
            return DeviceStatus.STATUS_OFFLINE;
        }

        return GatewayDeviceManager.getInstance().getDeviceStatus(gatewayDevice.getDevId(), getElementAddr());
    }

    /**
     * Reports success at once without touching any gateway connection.
     */
    @Override
    public void disconnectDevice(ISimpleCallback callback) {

        CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
    }

    /**
     * Returns the superclass's manager field, the same object that getLocalService and
     * getDeviceSession hand out.
     */
    public LocalControlBase getGatewayService() {
        return localDeviceManager;
    }

    @Override
    public void getDeviceAttribute(String attrKey, int timeout, Trace trace, ICallback<String> callback) {

        uSDKLogger.d("BleMeshDevice<%s>　readAttribute <%s>...", getDevId(), attrKey);

        // The gateway chosen by getAvailableGateway is not passed here. The request carries only
        // this device's id, parent id and bind ids.
        localDeviceManager.doReadAttr(getDevId(), getParentDevId(), getBindIds(), attrKey, timeout, trace, callback);
    }


    @Override
    public void writeAttribute(String attrKey, String attrValue, int timeout, Trace trace, ICallback<Void> callback) {

        uSDKLogger.d("BleMeshDevice<%s>　writeAttribute <%s> ", getDevId(), attrKey);

        // As with reads, the write goes to the shared manager keyed by device, parent and bind
        // ids, not by a chosen gateway.
        localDeviceManager.doWriteAttr(getDevId(), getParentDevId(), getBindIds(), attrKey, attrValue, timeout, trace, callback);
    }

    @Override
    public void sendCommands(String attrKey, List<AttributeArgument> argus, int timeout, Trace trace, String sampleId, ICallback<Void> callback) {

        uSDKLogger.d("BleMeshDevice<%s> execDeviceOperation <%s> args <%s> ", getDevId(), attrKey, argus);

        localDeviceManager.doExecOper(getDevId(), getParentDevId(), getBindIds(), attrKey, argus, timeout, trace, sampleId, callback);
    }

    /**
     * This link type is passed to updateStatus in addGatewayDevice and removeGatewayDevice.
     * GatewayDeviceManager routes notifier events with this same value to its per-element
     * handling.
     */
    @Override
    protected String getLinkType() {
        return "mesh_gateway";
    }

    @Override
    public String getDeviceModel() {
        return "localGw";
    }
}
