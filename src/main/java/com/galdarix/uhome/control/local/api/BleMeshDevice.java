/*
 * Represents one element of a BLE mesh network as a controllable device, created only through its
 * Builder because the constructor is private. Reads, writes and commands are forwarded to the
 * shared local service with a null parent id. Connection status is looked up in ProxyDeviceManager
 * by element address. The same address is compared with the proxy device's address to tell whether
 * this element is the proxy, and is sent as text when querying OTA information.
 */
package com.galdarix.uhome.control.local.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.api.AttributeArgument;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.api.GroupDeviceRepository;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.cloud.api.DeviceVersionInfo2;
import com.galdarix.uhome.control.local.ble.BleMeshManager;
import com.galdarix.uhome.control.local.ble.BleOtaBase;
import com.galdarix.uhome.control.local.gateway.ProxyDeviceManager;
import com.galdarix.uhome.control.local.model.GetBleOtaInfoDto;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

import java.util.List;

public class BleMeshDevice extends LocalGroupAwareDevice {

    /**
     * Only build calls this, so parentDevId is always null; the BleMeshManager singleton is handed
     * to the superclass as the local service.
     */
    private BleMeshDevice(final String devId, final String bleDevId, final String uplusId, final String parentDevId, final int elementAddr, GroupDeviceRepository groupRepository) {
        super(devId, bleDevId, uplusId, parentDevId, elementAddr, groupRepository, BleMeshManager.getInstance());
    }

    /**
     * Fluent builder: each setter stores one value and returns the same builder, so calls can be
     * chained before build.
     */
    public static class Builder {
        String devId;
        String uplusId;
        String bleDevId;
        int elementAddr;
        GroupDeviceRepository groupRepository;

        public Builder setBleDevId(String bleDevId) {
            this.bleDevId = bleDevId;
            return this;
        }

        public Builder setDevId(final String devId) {
            this.devId = devId;
            return this;
        }

        public Builder setUplusId(String uplusId) {
            this.uplusId = uplusId;
            return this;
        }

        public Builder setElementAddr(int elementAddr) {
            this.elementAddr = elementAddr;
            return this;
        }

        public Builder setGroupRepository(GroupDeviceRepository groupRepository) {
            this.groupRepository = groupRepository;
            return this;
        }

        /**
         * The parent device id is always null here. The builder's elementAddr is passed on,
         * so getElementAddr, getDeviceStatus and queryBleOtaInfo all key off that value. Fields left unset
         * stay null or 0 because nothing here checks them.
         */
        public BleMeshDevice build() {
            return new BleMeshDevice(devId, bleDevId, uplusId, null, elementAddr, groupRepository);
        }
    }

    /**
     * The session and getLocalService are the same manager object.
     */
    @Override
    public BaseControlService getDeviceSession() {
        return getLocalService();
    }

    /**
     * Returns true unconditionally; a mesh device does not base polling on any state of its own.
     */
    @Override
    protected boolean shouldPoll() {
        return true;
    }

    /**
     * Returns the device id, not the uplusId.
     */
    @Override
    protected String getUplusIdForCover() { return getDevId();}

    @Override
    protected String getLinkType() {
        return "ble_mesh";
    }

    /**
     * Assumes the local service is the BleMeshManager given to the constructor, otherwise the cast
     * throws ClassCastException; the query is scoped by this device's id and element address.
     */
    public void requestOnlineMeshDevices(ICallback<Void> callback) {
        ((BleMeshManager) getLocalService()).requestOnlineMeshDevices(getDevId(),getElementAddr(),callback);
    }


    @Override
    public void releaseDevice(ISimpleCallback callback) {

    }

    /**
     * 创建一个健康检查通道
     *
     * @param timeout 超时时间
     * @return 健康通道
     */

    @Override
    public synchronized ChannelHealth createChannel(int timeout) {
        // The anonymous subclass only delegates releaseChannel to ChannelHealth, so the superclass
        // result is returned unchanged.
        return new ChannelHealth(timeout) {
            @Override
            public uSDKError releaseChannel() {
                return super.releaseChannel();
            }
        };
    }


    /**
     * Returns -1 when ProxyDeviceManager has no proxy device, so isProxyDevice is then false
     * unless this element's own address is also -1.
     */
    public int getProxyAddr() {
        BleMeshDevice proxy = ProxyDeviceManager.getInstance().getProxyDevice();
        return proxy == null ? -1 : proxy.getElementAddr();
    }

    /**
     * True only when the proxy device's element address equals this device's.
     */
    public boolean isProxyDevice() {
        return getProxyAddr() == getElementAddr();
    }

    @Override
    public void disconnectDevice(ISimpleCallback callback) {
        // Reports RET_USDK_OK right away without asking the manager to disconnect anything.
        CallbackCaller.simpleCallback(callback, ErrorConst.RET_USDK_OK);
    }

    /**
     * Returns the inherited localDeviceManager, the same object the read, write, command and OTA
     * calls below use.
     */
    @Override
    public BleOtaBase getLocalService() {
        return localDeviceManager;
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
        uSDKLogger.d("BleMeshDevice<%s>　readAttribute <%s>...", getDevId(), attribute);
        // The parent id passed here is always null for mesh devices, since build passes null.
        localDeviceManager.doReadAttr(getDevId(), getParentDevId(), getBindIds(), attribute, timeout, trace, callback);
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
        uSDKLogger.d("BleMeshDevice<%s>　writeAttribute <%s> ", getDevId(), attribute);
        localDeviceManager.doWriteAttr(getDevId(), getParentDevId(), getBindIds(), attribute, attributeValue, timeout, trace, callback);
    }

    /**
     * 设备控制
     *
     * @param operation  操作属性名
     * @param attributes 要设置的属性键值对
     * @param callback   控制回调
     */
    @Override
    public void sendCommands(String operation, List<AttributeArgument> attributes, int timeout, Trace trace, String path, ICallback<Void> callback) {
        uSDKLogger.d("BleMeshDevice<%s> execDeviceOperation <%s> args <%s> ", getDevId(), operation, attributes);
        // Operation, arguments and path are forwarded unchanged; the manager reports the outcome
        // through callback.
        localDeviceManager.doExecOper(getDevId(), getParentDevId(), getBindIds(), operation, attributes, timeout, trace, path, callback);
    }


    @Override
    public int getElementAddr() {
        return elementAddr;
    }

    public void queryBleOtaInfo(String securityKey, ICallback<GetBleOtaInfoDto> callback) {
        // The element address is sent as a decimal string, for example address 12 becomes "12".
        localDeviceManager.getBleOtaInfo(getDevId(), getBleDevId(), getOtaProtocol(), securityKey, String.valueOf(this.elementAddr), 1, callback);
    }

    @Override
    DeviceStatus getDeviceStatus() {
        // Status is looked up by element address, not by device id, so devices sharing an address share
        // this status.
        return ProxyDeviceManager.getInstance().getElementStatus(getElementAddr());
    }

    /**
     * Unlike the other requests it takes devId and eleAddr as arguments instead of this device's
     * own values, so it can query any element; it relies on the same BleMeshManager cast as
     * requestOnlineMeshDevices.
     */
    public void requestDeviceVersionInfo(int timeout, String devId, int eleAddr, ICallback<DeviceVersionInfo2> callback) {
        ((BleMeshManager) localDeviceManager).requestDeviceVersionInfo(timeout, devId, eleAddr, callback);
    }

    @Override
    public String toString() {
        // Prints only the device id, for example BleMeshDevice{abc} for devId "abc".
        return "BleMeshDevice{" + getDevId() + "}";
    }

    /**
     * Model string "mesh" distinguishes this class from the "ble" and "local" device models.
     */
    @Override
    public String getDeviceModel(){
        return "mesh";
    }

}
