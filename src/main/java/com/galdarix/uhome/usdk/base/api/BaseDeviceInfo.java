/*
 * Device view that resolves one DeviceInfo record from the DeviceInfoManager singleton at
 * construction, keyed by parentDevId when that is non-empty and otherwise by devId. Almost every
 * getter reads through to that record or its local, BLE or mesh sub-objects, and setters write
 * into the record instead of this object. devId is the exception: it is held both here and in the
 * record. The record is looked up only once, so later id changes never switch which record is
 * wrapped.
 */
package com.galdarix.uhome.usdk.base.api;

import android.text.TextUtils;

import com.galdarix.library.common.util.StringUtil;

/**
 * 设备信息
 *
 */
public class BaseDeviceInfo {

    /**
     * 设备id
     */
    private String devId;

    /**
     * 设备真实id
     */
    private String parentDevId;

    /**
     * Assigned once in the constructor and never replaced. If the lookup yields null, every
     * delegating accessor fails with NullPointerException.
     */
    private DeviceInfo deviceInfo;

    protected BaseDeviceInfo(String devId, String parentDevId) {
        this.devId = devId;
        // An empty parentDevId leaves the field null, so getParentDevId returns null rather than
        // "".
        if (!TextUtils.isEmpty(parentDevId)) {
            this.parentDevId = parentDevId;
        }
        // Same emptiness test as above. For example, ("A1", "") looks up "A1", while ("A1", "P9")
        // looks up "P9", so a sub-device shares its parent's record.
        deviceInfo = TextUtils.isEmpty(parentDevId) ? DeviceInfoManager.getInstance().getDevice(devId) : DeviceInfoManager.getInstance().getDevice(parentDevId);
    }

    public int getAccessoryWifi() {
        // Chained call. A null BLE info object gives NullPointerException here, just as a null
        // local info object does in the IP and port accessors.
        return deviceInfo.getBleInfo().getAccessoryWifi();
    }

    public int getChannel() {
        return deviceInfo.getChannel();
    }

    public String getDevId() {
        return devId;
    }

    public DeviceType getDeviceType() {
        return deviceInfo.getDeviceType();
    }

    public String getIp() {
        return deviceInfo.getLocalInfo().getIpv4();
    }

    public int getMiddleType() {
        return deviceInfo.getMiddleType();
    }

    public String getMyGroupDevId() {
        return deviceInfo.getBleMeshInfo().getMyGroupDevId();
    }

    public String getParentDevId() {
        return parentDevId;
    }

    public int getPort() {
        return deviceInfo.getLocalInfo().getPort();
    }

    public String getProductCode() {
        return deviceInfo.getProductCode();
    }

    public String getProtocolVers() {
        // Never returns null; any value StringUtil.isNotBlank rejects becomes "".
        String protocolVers = deviceInfo.getLocalInfo().getProtocolVers();
        return StringUtil.isNotBlank(protocolVers) ? protocolVers : "";
    }

    public int getSharedPort() {
        return deviceInfo.getLocalInfo().getSharedPort();
    }

    public String getSoftwareType() {
        return deviceInfo.getLocalInfo().getSoftwareType();
    }

    public String getSpecialId() {
        return deviceInfo.getSpecialId();
    }

    public String getUplusId() {
        return deviceInfo.getUplusId();
    }

    public String getWifiMac() {
        return deviceInfo.getLocalInfo().getWifiMac();
    }

    public int isAuxConfigCapability() {
        return deviceInfo.getIsAuxConfigCapability();
    }

    /**
     * Returns the constant false without consulting the record. The busy flag stored by setBusy is
     * reported only by toString.
     */
    public boolean isBusy() {
        return false;
    }

    public boolean isGroup() {
        return deviceInfo.getBleMeshInfo().isGroup();
    }

    public boolean isUpdateAble() {
        return deviceInfo.isUpdatable();
    }

    public void setBusy(boolean busy) {
        deviceInfo.getLocalInfo().setBusy(busy);
    }

    public void setDevId(String devId) {
        // Updates the local field and the record together so getDevId and toString agree. No new
        // lookup is done.
        this.devId = devId;
        deviceInfo.setDevId(devId);
    }

    public void setIp(String ip) {
        deviceInfo.getLocalInfo().setIpv4(ip);
    }

    public void setPort(int port) {
        deviceInfo.getLocalInfo().setPort(port);
    }

    public void setSharedPort(int sharedPort) {
        deviceInfo.getLocalInfo().setSharedPort(sharedPort);
    }

    public void setUplusId(String uplusId) {
        deviceInfo.setUplusId(uplusId);
    }

    @Override
    public String toString() {
        // Reads devId from the record, not from the field, and omits parentDevId.
        return "BaseDeviceInfo{" +
                "mDevId=" + deviceInfo.getDevId() +
                ", mUplusId=" + deviceInfo.getUplusId() +
                ", mIp=" + deviceInfo.getLocalInfo().getIpv4() +
                ", mPort=" + deviceInfo.getLocalInfo().getPort() +
                ", mSharedPort=" + deviceInfo.getLocalInfo().getSharedPort() +
                ", mTypeInfo=" + deviceInfo.getTypeInfo() +
                ", mBusy=" + deviceInfo.getLocalInfo().isBusy() +
                ", mProductCode=" + deviceInfo.getProductCode() +
                '}';
    }
}
