/*
 * Plain holder for the access type, MAC, and software and hardware type and version of a device's
 * host or module, returned through CloudDevice.getModuleInfo. Every field is null until its setter
 * runs, and no setter checks its argument.
 */
package com.galdarix.uhome.control.cloud.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public class ModuleInfo {

    /**
     * 设备接入形式 主机或模组
     */
    private String deviceAccessType;
    /**
     * 主机或模组mac
     */
    private String machineId;
    /**
     * 主机或模组软件类型
     */
    private String softwareType;
    /**
     * 主机或模组软件版本
     */
    private String softwareVer;

    /**
     * 主机或模组硬件类型
     */
    private String hardwareType;

    /**
     * 主机或模组硬件版本
     */
    private String hardwareVer;

    @Keep
    public String getDeviceAccessType() {
        return deviceAccessType;
    }

    public void setDeviceAccessType(String deviceAccessType) {
        this.deviceAccessType = deviceAccessType;
    }

    @Keep
    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }
    @Keep
    public String getSoftwareType() {
        return softwareType;
    }

    public void setSoftwareType(String softwareType) {
        this.softwareType = softwareType;
    }
    @Keep
    public String getSoftwareVer() {
        return softwareVer;
    }

    public void setSoftwareVer(String softwareVer) {
        this.softwareVer = softwareVer;
    }
    @Keep
    public String getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(String hardwareType) {
        this.hardwareType = hardwareType;
    }
    @Keep
    public String getHardwareVer() {
        return hardwareVer;
    }

    public void setHardwareVer(String hardwareVer) {
        this.hardwareVer = hardwareVer;
    }

    /**
     * Prints every field, with null fields written as the text null.
     */
    @Override
    public String toString() {
        return "ModuleInfo{" + "deviceAccessType='" + deviceAccessType + '\'' + ", " + "machineId='" + machineId + '\'' 
                + ", " + "softwareType='" + softwareType + '\'' + ", " + "softwareVer='" + softwareVer + '\'' + ", " + 
                "hardwareType='" + hardwareType + '\'' + ", " + "hardwareVer='" + hardwareVer + '\'' + '}';
    }
}
