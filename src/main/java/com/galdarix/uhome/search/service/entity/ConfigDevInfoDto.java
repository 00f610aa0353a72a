/*
 * Holds the fields describing a device found during configuration search, with plain getters and
 * setters and two factories that build it from an UnconnectedDevInfo or a DeviceBleAdvUnbound.
 * Each factory copies a different subset of fields and fixes searchType: 3 for the
 * UnconnectedDevInfo path and 1 for the BLE advertisement path. Everything else stays at Java
 * defaults, null or 0, until set. getConfigVerAsInt reads the string configVer as a number, with
 * -1 for anything that does not parse, and toString prints every field for logging.
 */
package com.galdarix.uhome.search.service.entity;

import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.search.json.notify.UnconnectedDevInfo;

public class ConfigDevInfoDto {

    /**
     * Values for a configuration status; RollActuator tests its context's status against
     * CONFIG_TYPE_1 and CONFIG_TYPE_2 to choose between an early ADD and plain retries. No
     * constant is read inside this class.
     */
    public static final int CONFIG_TYPE_1 = 1;
    public static final int CONFIG_TYPE_2 = 2;
    public static final int CONFIG_TYPE_3 = 3;
    public static final int CONFIG_TYPE_4 = 4;
    public static final int CONFIG_TYPE_5 = 5;

    /**
     * 设备id
     */
    private String devId;
    /**
     * 蓝牙设备id
     */
    private String bleDevId;
    /**
     * 设备名称
     */
    private String name;
    /**
     * 设备类型
     */
    private int typeMain;
    /**
     * Paired with typeMain; both are ints and default to 0 when never set.
     */
    private int typeMinor;
    /**
     * 产品code
     */
    private String productCode;
    /**
     * Only read and written through its accessors and toString in this class.
     */
    private int accessoryWifi;

    /**
     * 信号强度
     */
    private int rssi;

    /**
     * 配置状态
     */
    private int configStatus;

    /**
     * 协议版本
     */
    private String protocolVers;

    /**
     * MAC地址
     */
    private String wifiMac;

    /**
     * Kept apart from configMode, configStatus and configState; neither factory sets it, so it
     * stays 0 unless setConfigType is called.
     */
    private int configType;

    /**
     * Neither factory sets it, so it stays null until setUplusId is called.
     */
    private String uplusId;

    /**
     * 厂商id
     */
    private String companyId;

    /**
     * wifi信道
     */
    private int channel;

    /**
     * SSID
     */
    private String hotSpotName;

    /**
     * APSSID
     */
    private String devAp;

    /**
     * 配置模式
     */
    private int configMode;

    /**
     * 配置状态
     */
    private int configState;

    /**
     * 搜索类型
     */
    private int searchType;

    /**
     * IP
     */
    private String ipV4;

    /**
     * 端口
     */
    private int portV4;

    /**
     * 验证方式
     */
    private int verificationMethod;

    /**
     * 在线版本
     */
    private String onLineVersion;

    /**
     * 设备状态
     */
    private int devState;

    /**
     * 设备UUID
     */
    private String devUuid;

    /**
     * 安全版本
     */
    private String securityVersion;

    /**
     * 协议版本
     */
    private String protoVer;

    /**
     * 配置版本
     */
    private String configVer;

    /**
     * 密钥版本
     */
    private String keyVer;

    /**
     * 设备硬件平台类型
     */
    private String hwPlatform;

    /**
     * 硬件版本
     */
    private String hwVer;

    /**
     * 产品短码
     */
    private String modelShortId;

    /**
     * 所有配置类型
     */
    private int allConfigTypes;

    /**
     * 应用类型名称
     */
    private String appTypeName;

    /**
     * 机器id
     */
    private String machineId;

    /**
     * 是否支持一键连接
     */
    private int isOneKeyConnect;


    /**
     * Null for objects built by fromUnconnectedDevInfo, which fills wifiMac instead;
     * fromDeviceBleAdvUnbound puts the machine id here.
     */
    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTypeMain() {
        return typeMain;
    }

    public void setTypeMain(int typeMain) {
        this.typeMain = typeMain;
    }

    public int getTypeMinor() {
        return typeMinor;
    }

    public void setTypeMinor(int typeMinor) {
        this.typeMinor = typeMinor;
    }

    public String getProductCode() {
        return productCode;
    }

    /**
     * fromUnconnectedDevInfo sets this from the device info; the BLE factory leaves it null.
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getAccessoryWifi() {
        return accessoryWifi;
    }

    public void setAccessoryWifi(int accessoryWifi) {
        this.accessoryWifi = accessoryWifi;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * Separate from configState despite the matching description: fromUnconnectedDevInfo fills
     * configState, and no factory sets this one.
     */
    public int getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }

    /**
     * Set from the advertisement's protVers by fromDeviceBleAdvUnbound; protoVer is a different
     * field and stays null on that path.
     */
    public String getProtocolVers() {
        return protocolVers;
    }

    public void setProtocolVers(String protocolVers) {
        this.protocolVers = protocolVers;
    }

    /**
     * Filled from the mac of an UnconnectedDevInfo; the BLE factory leaves it null.
     */
    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public int getConfigType() {
        return configType;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Holds the ssid when fromUnconnectedDevInfo found a non-blank one, otherwise the soft AP
     * SSID, which may itself be null.
     */
    public String getHotSpotName() {
        return hotSpotName;
    }

    public void setHotSpotName(String hotSpotName) {
        this.hotSpotName = hotSpotName;
    }

    public String getDevAp() {
        return devAp;
    }

    public void setDevAp(String devAp) {
        this.devAp = devAp;
    }

    public int getConfigMode() {
        return configMode;
    }

    public void setConfigMode(int configMode) {
        this.configMode = configMode;
    }

    public int getConfigState() {
        return configState;
    }

    public void setConfigState(int configState) {
        this.configState = configState;
    }

    /**
     * 3 for fromUnconnectedDevInfo, 1 for fromDeviceBleAdvUnbound, and 0 for an object built with
     * new and never set.
     */
    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getIpV4() {
        return ipV4;
    }

    public void setIpV4(String ipV4) {
        this.ipV4 = ipV4;
    }

    public int getPortV4() {
        return portV4;
    }

    public void setPortV4(int portV4) {
        this.portV4 = portV4;
    }

    public int getVerificationMethod() {
        return verificationMethod;
    }

    public void setVerificationMethod(int verificationMethod) {
        this.verificationMethod = verificationMethod;
    }

    public String getOnLineVersion() {
        return onLineVersion;
    }

    public void setOnLineVersion(String onLineVersion) {
        this.onLineVersion = onLineVersion;
    }

    public int getDevState() {
        return devState;
    }

    public void setDevState(int devState) {
        this.devState = devState;
    }

    public String getDevUuid() {
        return devUuid;
    }

    public void setDevUuid(String devUuid) {
        this.devUuid = devUuid;
    }

    public String getSecurityVersion() {
        return securityVersion;
    }

    public void setSecurityVersion(String securityVersion) {
        this.securityVersion = securityVersion;
    }

    public String getProtoVer() {
        return protoVer;
    }

    public void setProtoVer(String protoVer) {
        this.protoVer = protoVer;
    }

    public String getConfigVer() {
        return configVer;
    }

    /**
     * Parses configVer as a decimal int; null, blank, non-numeric or out-of-range text all land in
     * the catch and give -1. For example, "7" gives 7 and "1.0" gives -1, while "-1" also gives
     * -1, so the result cannot tell a stored -1 from a failed parse.
     */
    public int getConfigVerAsInt() {
        try {
            return Integer.valueOf(this.configVer);
        } catch (NumberFormatException e) {
            // skip
        }
        return -1;
    }

    /**
     * Nothing is parsed here; getConfigVerAsInt parses this string again on each call.
     */
    public void setConfigVer(String configVer) {
        this.configVer = configVer;
    }

    public String getKeyVer() {
        return keyVer;
    }

    public void setKeyVer(String keyVer) {
        this.keyVer = keyVer;
    }

    public String getHwPlatform() {
        return hwPlatform;
    }

    public void setHwPlatform(String hwPlatform) {
        this.hwPlatform = hwPlatform;
    }

    public String getHwVer() {
        return hwVer;
    }

    public void setHwVer(String hwVer) {
        this.hwVer = hwVer;
    }

    public String getModelShortId() {
        return modelShortId;
    }

    public void setModelShortId(String modelShortId) {
        this.modelShortId = modelShortId;
    }

    public int getAllConfigTypes() {
        return allConfigTypes;
    }

    public void setAllConfigTypes(int allConfigTypes) {
        this.allConfigTypes = allConfigTypes;
    }

    public String getAppTypeName() {
        return appTypeName;
    }

    public void setAppTypeName(String appTypeName) {
        this.appTypeName = appTypeName;
    }

    /**
     * Same value as devId for objects built from a BLE advertisement.
     */
    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public int getIsOneKeyConnect() {
        return isOneKeyConnect;
    }

    public void setIsOneKeyConnect(int isOneKeyConnect) {
        this.isOneKeyConnect = isOneKeyConnect;
    }

    /**
     * The argument must be non-null, since it is read without a check. The mac goes to wifiMac and
     * devId stays null. Example: a blank ssid with a soft AP SSID set gives hotSpotName the soft
     * AP value.
     */
    public static ConfigDevInfoDto fromUnconnectedDevInfo(UnconnectedDevInfo unconnectedDevInfo) {
        ConfigDevInfoDto result = new ConfigDevInfoDto();
        result.setWifiMac(unconnectedDevInfo.getMac());
        result.setDevAp(unconnectedDevInfo.getDevAp());
        if (StringUtil.isNotBlank(unconnectedDevInfo.getSsid())) {
            result.setHotSpotName(unconnectedDevInfo.getSsid());
        } else {
            result.setHotSpotName(unconnectedDevInfo.getSoftApSSID());
        }
        result.setConfigMode(unconnectedDevInfo.getConfigMode());
        result.setConfigState(unconnectedDevInfo.getConfigState());
        result.setProductCode(unconnectedDevInfo.getProductCode());
        result.setSearchType(3);
        return result;
    }

    /**
     * The advertisement's machine id fills both devId and machineId, and its protVers goes to
     * protocolVers. dupAdv, protocol and productId are not copied.
     */
    public static ConfigDevInfoDto fromDeviceBleAdvUnbound(DeviceBleAdvUnbound deviceAdv) {
        ConfigDevInfoDto result = new ConfigDevInfoDto();
        result.setName(deviceAdv.getName());
        result.setDevId(deviceAdv.getMachineId());
        result.setMachineId(deviceAdv.getMachineId());
        result.setBleDevId(deviceAdv.getBleDevId());
        result.setCompanyId(deviceAdv.getCompanyId());
        result.setProtocolVers(deviceAdv.getProtVers());
        result.setSearchType(1);
        return result;
    }

    /**
     * Prints every field, with nulls shown as the text null; the labels modelShortID and machineID
     * differ in case from the field names, which matters when searching logs.
     */
    @Override
    public String toString() {
        return "ConfigDevInfoDto{" +
                "devId='" + devId + '\'' +
                ", bleDevId='" + bleDevId + '\'' +
                ", name='" + name + '\'' +
                ", typeMain=" + typeMain +
                ", typeMinor=" + typeMinor +
                ", productCode='" + productCode + '\'' +
                ", accessoryWifi=" + accessoryWifi +
                ", rssi=" + rssi +
                ", configStatus=" + configStatus +
                ", protocolVers='" + protocolVers + '\'' +
                ", wifiMac='" + wifiMac + '\'' +
                ", configType=" + configType +
                ", uplusId='" + uplusId + '\'' +
                ", companyId='" + companyId + '\'' +
                ", channel=" + channel +
                ", hotSpotName='" + hotSpotName + '\'' +
                ", devAp='" + devAp + '\'' +
                ", configMode=" + configMode +
                ", configState=" + configState +
                ", searchType=" + searchType +
                ", ipV4='" + ipV4 + '\'' +
                ", portV4=" + portV4 +
                ", verificationMethod=" + verificationMethod +
                ", onLineVersion='" + onLineVersion + '\'' +
                ", devState=" + devState +
                ", devUuid='" + devUuid + '\'' +
                ", securityVersion='" + securityVersion + '\'' +
                ", protoVer='" + protoVer + '\'' +
                ", configVer='" + configVer + '\'' +
                ", keyVer='" + keyVer + '\'' +
                ", hwPlatform='" + hwPlatform + '\'' +
                ", hwVer='" + hwVer + '\'' +
                ", modelShortID='" + modelShortId + '\'' +
                ", allConfigTypes=" + allConfigTypes +
                ", appTypeName='" + appTypeName + '\'' +
                ", machineID='" + machineId + '\'' +
                ", isOneKeyConnect='" + isOneKeyConnect + '\'' +
                '}';
    }
}
