/*
 * Serializable snapshot of a device's identity and state: device id, uplus id, online flag,
 * software type, machine id, product code and module OTA status. Product code, current module
 * version and one-key-connect support are read from DeviceInfoManager by device id when they are
 * not held here, so results can change as that manager's data changes.
 */
package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import com.galdarix.uhome.control.local.model.LocalUpgradePackInfo;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;

import java.io.Serializable;

public class uSDKDeviceInfo implements Serializable {

    private String mDeviceId;
    private String mUplusId;
    private boolean mOnline;
    private String mSoftwareType;
    protected String machineId;
    protected String mProductCode;
    private boolean isModuleNeedOTA;
    private LocalUpgradePackInfo moduleOTAPackInfo;

    public uSDKDeviceInfo() {
    }

    public uSDKDeviceInfo(String deviceId, String uplusId, boolean online) {
        setDeviceId(deviceId);
        setUplusId(uplusId);
        this.mOnline = online;
    }

    /**
     * Software type can only be set through this constructor, since its setter is private.
     */
    public uSDKDeviceInfo(String deviceId, String uplusId, String softwareType, boolean online) {
        this(deviceId, uplusId, online);
        setSoftwareType(softwareType);
    }

    protected void setDeviceId(String deviceId) {
        // A non-empty id is stored in upper case, e.g. "ab12cd" becomes "AB12CD"; null and empty
        // are stored as given. Both argument constructors set the id through here.
        this.mDeviceId = TextUtils.isEmpty(deviceId) ? deviceId : deviceId.toUpperCase();
    }

    protected void setUplusId(String uplusId) {
        this.mUplusId = uplusId;
    }

    private void setSoftwareType(String softwareType) {
        this.mSoftwareType = softwareType;
    }

    public void setProductCode(String productCode) {
        this.mProductCode = productCode;
    }

    public String getSoftwareType() {
        return mSoftwareType;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getUplusId() {
        return mUplusId;
    }

    public boolean isOnline() {
        return mOnline;
    }

    public void setOnline(boolean isOnline) {
        this.mOnline = isOnline;
    }

    public String getProductCode() {
        // A locally set, non-empty code wins; otherwise it is read from DeviceInfoManager, and a
        // device unknown there gives an empty string rather than null.
        if (!TextUtils.isEmpty(mProductCode)) {
            return mProductCode;
        }
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
        return deviceInfo == null ? "" : deviceInfo.getProductCode();
    }

    /**
     * 设备是否需要OTA
     */
    public boolean isModuleNeedOTA() {
        return isModuleNeedOTA;
    }

    /**
     * Setting false also clears the pack info, so getModuleOTAPackInfo returns null afterwards;
     * setting true leaves the pack info as it was.
     */
    void setModuleNeedOTA(boolean isModuleNeedOTA) {
        this.isModuleNeedOTA = isModuleNeedOTA;
        if (!this.isModuleNeedOTA) {
            moduleOTAPackInfo = null;
        }
    }

    public LocalUpgradePackInfo getModuleOTAPackInfo() {
        return moduleOTAPackInfo;
    }

    public void setModuleOTAPackInfo(LocalUpgradePackInfo moduleOTAPackInfo) {
        this.moduleOTAPackInfo = moduleOTAPackInfo;
    }

    String getModuleOTACurrentVersion() {
        // With a null or empty id this returns the fixed text below instead of a version.
        // Otherwise the version is looked up by device id, and an unknown device gives "".
        if (!TextUtils.isEmpty(getDeviceId())) {
            DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
            return deviceInfo == null ? "" : deviceInfo.getLocalInfo().getSoftwareVer();
        } else {
            return "getDeviceId is null";
        }
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    @Keep
    public boolean isSupportOneKeyConnect() {
        // A device id unknown to DeviceInfoManager reports false.
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(getDeviceId());
        return deviceInfo == null ? false : deviceInfo.getIsSupportOneKeyConnect();
    }

    @Override
    public String toString() {
        return "uSDKDeviceInfo{" +
                "mDeviceId='" + mDeviceId + '\'' +
                ", mUplusId='" + mUplusId + '\'' +
                ", mOnline=" + mOnline +
                ", mSoftwareType='" + mSoftwareType + '\'' +
                ", machineId='" + machineId + '\'' +
                ", mProductCode='" + mProductCode + '\'' +
                ", isModuleNeedOTA=" + isModuleNeedOTA +
                ", moduleOTAPackInfo='" + moduleOTAPackInfo + '\'' +
                '}';
    }
}
