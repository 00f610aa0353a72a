/*
 * Extends the device add report with cloud-side details: element address, group flag and id,
 * machine id, product code, parent device id, device version, role and channel. Each comes from
 * the JSON key named in its annotation. The class does not override getNotifyHandler, so it is
 * processed by the DeviceAddNotifyHandler inherited from DeviceAddNotify.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Inherits all DeviceAddNotify fields and accessors, so one JSON object fills both the base fields
 * and the ones declared here.
 */
public class DeviceCloudAddNotify extends DeviceAddNotify{

    @JSONField(name = "addr")
    private int mElementAddr;

    /**
     * Defaults to false when the isGroup key is absent.
     */
    @JSONField(name = "isGroup")
    private boolean isGroup;

    @JSONField(name = "machineId")
    private String mMachineId;

    @JSONField(name = "productCode")
    private String mProductCode;

    @JSONField(name = "parentDevId")
    private String mParentDevId;

    @JSONField(name = "groupId")
    private String mGroupId;

    @JSONField(name = "devVer")
    private String mDevVer;

    /**
     * Role and channel are plain ints from devRole and channel, and both are 0 if their keys are
     * absent.
     */
    @JSONField(name = "devRole")
    private int mDevRole;

    @JSONField(name = "channel")
    private int mChannel;

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    /**
     * Address from the key addr, or 0 when that key is absent.
     */
    public int getElementAddr() {
        return mElementAddr;
    }

    public void setElementAddr(int mElementAddr) {
        this.mElementAddr = mElementAddr;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public String getMachineId() {
        return mMachineId;
    }

    public void setMachineId(String mMachineId) {
        this.mMachineId = mMachineId;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public void setProductCode(String mProductCode) {
        this.mProductCode = mProductCode;
    }

    public String getParentDevId() {
        return mParentDevId;
    }

    public void setParentDevId(String mParentDevId) {
        this.mParentDevId = mParentDevId;
    }

    public String getDevVer() {
        return mDevVer;
    }

    public void setDevVer(String mDevVer) {
        this.mDevVer = mDevVer;
    }

    public int getDevRole() {
        return mDevRole;
    }

    public void setDevRole(int mDevRole) {
        this.mDevRole = mDevRole;
    }

    public int getChannel() {
        return mChannel;
    }

    public void setChannel(int mChannel) {
        this.mChannel = mChannel;
    }

    @Override
    public String toString() {
        // Prints only the fields declared in this class; inherited ones such as devId do not
        // appear.
        return "DeviceCloudAddNotify{" +
                "mElementAddr=" + mElementAddr +
                ", isGroup=" + isGroup +
                ", mMachineId='" + mMachineId + '\'' +
                ", mProductCode='" + mProductCode + '\'' +
                ", mParentDevId='" + mParentDevId + '\'' +
                ", mGroupId='" + mGroupId + '\'' +
                ", mDevVer='" + mDevVer + '\'' +
                ", mDevRole=" + mDevRole +
                ", mChannel=" + mChannel +
                '}';
    }
}
