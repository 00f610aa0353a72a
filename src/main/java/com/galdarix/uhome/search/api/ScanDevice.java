/*
 * Deprecated value object for one scanned device. The constructor stores the raw strings and then
 * derives deviceType and middleType from devType according to the numeric version. After
 * construction, only configType, supportNoPwdConfig and devId can change.
 */
package com.galdarix.uhome.search.api;

import com.galdarix.uhome.usdk.base.api.DeviceType;

import java.io.Serializable;

/**
 * 扫描到的设备信息.
 *
 * @deprecated please get {@link com.galdarix.uhome.search.api.SearchManager#getDevices()} get new device
 */
@Deprecated
public class ScanDevice implements Serializable {

    private String manufacturer; // 厂商
    private DeviceType deviceType; // 设备类型
    private int middleType; // 设备类中类
    private String devIdSuffix; //设备类型后缀
    protected String ssid; // SSID名称
    private String version; // 版本号
    private String configType; // 配置方式
    private String deviceId;
    private boolean supportNoPwdConfig; // 是否支持无密码配置
    private String devId;

    public ScanDevice(String manufacturer, String devType, String devIdSuffix, String version, String configType, String ssid, String deviceId, boolean supportNoPwdConfig, String devId) {
        this.manufacturer = manufacturer;
        this.devIdSuffix = devIdSuffix;
        this.version = version;
        this.configType = configType;
        this.ssid = ssid;
        this.deviceId = deviceId;
        this.supportNoPwdConfig = supportNoPwdConfig;
        this.devId = devId;
        // Must run after version is assigned, because parseDeviceType reads it through getVersion;
        // if called earlier it would see null and always take the legacy branch.
        parseDeviceType(devType);
    }

    /**
     * A version that is null or not a decimal integer becomes 0 and selects the legacy path. With
     * version 5 or more, devType is read as hex: for "0A1B" the main type comes from
     * DeviceType.getInstance(10) and middleType is 27. Below 5, the whole string goes to
     * DeviceType.getInstanceByAb and middleType is 0.
     */
    private void parseDeviceType(String devType) {
        int version = 0;
        try {
            version = Integer.parseInt(getVersion());
        } catch (Exception ignore) {
            // ignore
        }
        if (version >= 5) {
            this.deviceType = DeviceType.getInstance(parseHex(devType, 0, 2));
            this.middleType = parseHex(devType, 2, 4);
        } else {
            this.deviceType = DeviceType.getInstanceByAb(devType);
            this.middleType = 0;
        }
    }

    /**
     * Any failure, such as a null or too-short string or non-hex characters, yields 0 instead of
     * an exception, so a malformed devType gives type code 0 rather than aborting construction.
     */
    private int parseHex(String str, int start, int end) {
        try {
            return Integer.valueOf(str.substring(start, end), 16);
        } catch (Exception ignore) {
            return 0;
        }
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public int getMiddleType() {
        return middleType;
    }

    public String getDevIdSuffix() {
        return devIdSuffix;
    }

    public String getSsid() {
        return ssid;
    }

    public String getVersion() {
        return version;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    /**
     * Parses version on every call; null or non-numeric text gives false.
     */
    public boolean isVersionAtLeastThree() {
        try {
            return Integer.parseInt(version) >= 3;
        } catch (Exception e) {
            return false;
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isSupportNoPwdConfig() {
        return supportNoPwdConfig;
    }

    public void setSupportNoPwdConfig(boolean supportNoPwdConfig) {
        this.supportNoPwdConfig = supportNoPwdConfig;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * Only deviceId is compared, so two records with the same deviceId but a different devId or
     * ssid are equal, and two null deviceIds are equal too. hashCode matches this by hashing
     * deviceId alone, so the class works as a set or map key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScanDevice that = (ScanDevice) o;

        if (deviceId != null ? !deviceId.equals(that.getDeviceId()) : that.getDeviceId() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return deviceId != null ? deviceId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ScanDevice{" +
                "manufacturer=" + manufacturer +
                ", deviceType=" + deviceType +
                ", middleType=" + middleType +
                ", devIdSuffix=" + devIdSuffix +
                ", ssid=" + ssid +
                ", version=" + version +
                ", configType=" + configType +
                ", id=" + deviceId +
                ", supportNoPwdConfig=" + supportNoPwdConfig +
                ", devId=" + devId +
                '}';
    }
}
