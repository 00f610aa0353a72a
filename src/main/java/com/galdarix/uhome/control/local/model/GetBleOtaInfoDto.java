/*
 * Holds a Bluetooth device's OTA status and identity as mutable fields with getters and setters.
 * Only getAppKey changes the value it returns: a blank appKey comes back as an empty string, while
 * toString still prints the stored value. The flag fields keep their raw values. isOtaActive and
 * isOtaResume are ints and isOtaAble is a String, and each is read through a getter with an is
 * prefix.
 */
package com.galdarix.uhome.control.local.model;

import com.galdarix.library.common.util.StringUtil;

public class GetBleOtaInfoDto {
    ///DeviceInfo ID
    private String devId;

    /// 是否正在进行OTA
    private int isOtaActive;

    /// 会话标识
    private int session;

    /// 硬件类型
    private String hwType;

    /// 硬件版本信息
    private String hwVersion;

    /// 软件类型
    private String swType;

    /// 软件版本信息
    private String swVersion;

    /// App Key
    private String appKey;

    /// 是否可以进行升级操作
    private String isOtaAble;

    /// 设备版本信息
    private String devVers;

    /// MAC地址
    private String mac;

    /// 模块类型
    private int moduleType;

    /// 本次升级是否开启模块断点续传
    private int isOtaResume;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * Returns the stored int unchanged; nothing here maps it to true or false.
     */
    public int isOtaActive() {
        return isOtaActive;
    }

    public void setOtaActive(int isOtaActive) {
        this.isOtaActive = isOtaActive;
    }

    public int isOtaResume() {
        return isOtaResume;
    }

    public void setOtaResume(int otaResume) {
        isOtaResume = otaResume;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public String getHwType() {
        return hwType;
    }

    public void setHwType(String hwType) {
        this.hwType = hwType;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public String getSwType() {
        return swType;
    }

    public void setSwType(String swType) {
        this.swType = swType;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    /**
     * Blankness is decided by StringUtil.isBlank. For example, a stored "ab12" is returned
     * unchanged, while any value that isBlank accepts is returned as "".
     */
    public String getAppKey() {
        return StringUtil.isBlank(appKey)? "":appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Returns a String, not a boolean, so callers must compare the text themselves.
     */
    public String isOtaAble() {
        return isOtaAble;
    }

    public void setOtaAble(String otaAble) {
        isOtaAble = otaAble;
    }

    public String getDevVers() {
        return devVers;
    }

    public void setDevVers(String devVers) {
        this.devVers = devVers;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    @Override
    public String toString() {
        // appKey is printed as stored, so a blank key appears here as it was set rather than as
        // the "" that getAppKey returns.
        return "GetBleOtaInfoDto{" +
                "devId='" + devId + '\'' +
                ", isOtaActive=" + isOtaActive +
                ", isOtaResume=" + isOtaResume +
                ", session=" + session +
                ", hwType='" + hwType + '\'' +
                ", hwVersion='" + hwVersion + '\'' +
                ", swType='" + swType + '\'' +
                ", swVersion='" + swVersion + '\'' +
                ", appKey='" + appKey + '\'' +
                ", isOtaAble='" + isOtaAble + '\'' +
                ", devVers='" + devVers + '\'' +
                ", mac='" + mac + '\'' +
                ", moduleType=" + moduleType +
                '}';
    }
}
