/*
 * Holds what is known about one configurable device as a mutable set of fields, with accessors, a
 * shallow copy and a log-friendly toString. Most setters for identity and network fields go
 * through isEqual and return true only when the stored value actually changes, so a caller merging
 * fresh data into an existing record can tell whether anything differed. The remaining setters
 * assign without comparing and return void. setUplusId is the only setter with a side effect: a
 * changed value is parsed through SDKUtils and, on success, overwrites typeMain and typeMinor.
 */
package com.galdarix.uhome.search.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.sumhttp.response.ProductInfo;
import com.galdarix.uhome.search.service.actuator.Actuator2;
import com.galdarix.uhome.usdk.base.api.DeviceType;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.util.Objects;

/**
 * <p>可配置设备信息.</p>
 */
public class ConfigurableDeviceInfo implements Cloneable {

    /**
     * The FLAG values are nine distinct single bits (1, 2, 4, 8, 16, 32, 64, 128, 256), so any set
     * of them can be packed into one int with OR and tested with AND. For example, FLAG_1 |
     * FLAG_16 is 17, and 17 & FLAG_16 is non-zero. FLAG_16 is declared after FLAG_256 but still
     * occupies bit 4.
     */
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 1 << 1;
    public static final int FLAG_4 = 1 << 2;
    public static final int FLAG_8 = 1 << 3;
    public static final int FLAG_32 = 1 << 5;
    public static final int FLAG_64 = 1 << 6;

    public static final int FLAG_128 = 1 << 7;

    public static final int FLAG_256 = 1 << 8;

    public static final int FLAG_16 = 1 << 4;

    /**
     * MODE values are consecutive integers rather than bits, so they name one choice at a time;
     * combining them with OR loses information, since MODE_1 | MODE_2 equals MODE_3.
     */
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;


    /**
     * 设备ID.
     */
    private String devId;
    /**
     * 设备广播ID.
     */
    private String bleDevId;
    /**
     * 设备名称.
     */

    private String name;
    /**
     * 主类型.
     */
    private DeviceType typeMain;
    /**
     * 次类型.
     */
    private int typeMinor;
    /**
     * 产品编码.
     */

    private String productCode;

    /**
     * 是否为自绑定设备.
     */
    private boolean selfBound;

    /**
     * 设备配置类型.
     */
    private int configTypeCode;
    /**
     * Kept independently of configTypeCode: setting one never changes the other.
     */
    private int allConfigTypes;

    /**
     * rssi and updateTime use plain void setters with no change check, so storing a new signal
     * reading or timestamp never reports a change to the caller.
     */
    private int rssi;


    private long updateTime;

    /**
     * 配置状态.
     */
    private int configStatus;

    /**
     * 设备类型标识, 设置时会同时解析主类型和次类型.
     */
    private String uplusId;
    /**
     * 绑定方式.
     */
    private int verificationMethod;
    /**
     * 设备在线版本.
     */

    private String onLineVersion;
    /**
     * 设备状态.
     */
    private int devState;
    /**
     * 局域网IPv4地址.
     */

    private String ipV4;
    /**
     * 局域网IPv4端口.
     */
    private int portV4;
    /**
     * 支持的协议版本列表.
     */

    private String protocolVers;

    /**
     * 设备UUID.
     */

    private String devUuid;

    /**
     * 渠道ID.
     */

    private int channel;

    /**
     * 公司ID.
     */
    private String companyId;


    /**
     * WiFi热点名称.
     */
    private String hotSpotName;

    /**
     * From here to the end of the field list, every field has a void setter that assigns without
     * comparing. The same holds for devId, selfBound, protocolVers, channel, companyId and
     * hotSpotName above.
     */
    private int searchChannel;

    private String securityVersion;

    private String protoVer;

    private String keyVer;

    private String hwVer;

    private String hwPlatform;

    private String modelShortId;

    private String appTypeName;

    private String appTypeCode;

    /**
     * Copied by reference in copy(), so a copy and its original share one Actuator2 instance.
     */
    private Actuator2<ProductInfo> actuator;


    private String deviceModel;

    private String subKey;

    private String bundleId;

    private String machineId;

    private int oneKeyConnect;

    private String routerDeviceId;

    /**
     * Delegates to copy, which catches the declared CloneNotSupportedException itself, so a failed
     * clone shows up as a null return rather than an exception.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    /**
     * Change-reporting pattern shared by most setters: compare via isEqual; when equal, return
     * false and leave the field alone; otherwise store the value and return true. Passing null
     * over a null field returns false, while null over a non-null value clears it and returns
     * true.
     */
    public boolean setBleDevId(String bleDevId) {
        if (isEqual(this.bleDevId, bleDevId)) {
            return false;
        }
        this.bleDevId = bleDevId;
        return true;
    }

    public int getConfigStatus() {
        return configStatus;
    }

    /**
     * Unlike the other comparing setters, the equal branch also assigns. Because the values are
     * equal the field ends up the same, and the return value still tells whether it changed.
     */
    public boolean setConfigStatus(int configStatus) {
        if (isEqual(this.configStatus, configStatus)) {
            this.configStatus = configStatus;
            return false;
        }
        this.configStatus = configStatus;
        return true;
    }

    public String getName() {
        return name;
    }

    public boolean setName(String name) {
        if (isEqual(this.name, name)) {
            return false;
        }
        this.name = name;
        return true;
    }

    public DeviceType getTypeMain() {
        return typeMain;
    }

    public boolean setTypeMain(DeviceType typeMain) {
        if (isEqual(this.typeMain, typeMain)) {
            return false;
        }
        this.typeMain = typeMain;
        return true;
    }

    public int getTypeMinor() {
        return typeMinor;
    }

    public boolean setTypeMinor(int typeMinor) {
        if (isEqual(this.typeMinor, typeMinor)) {
            return false;
        }
        this.typeMinor = typeMinor;
        return true;
    }

    public String getProductCode() {
        return productCode;
    }

    public boolean setProductCode(String productCode) {
        if (isEqual(this.productCode, productCode)) {
            return false;
        }
        this.productCode = productCode;
        return true;
    }

    public boolean isSelfBound() {
        return selfBound;
    }

    public void setSelfBound(boolean selfBound) {
        this.selfBound = selfBound;
    }

    public int getConfigTypeCode() {
        return configTypeCode;
    }

    public boolean setConfigTypeCode(int configTypeCode) {
        if (isEqual(this.configTypeCode, configTypeCode)) {
            return false;
        }
        this.configTypeCode = configTypeCode;
        return true;
    }


    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUplusId() {
        return uplusId;
    }

    /**
     * When the identifier changes, it is stored first and then parsed. If SDKUtils returns a
     * result, typeMain and typeMinor are replaced even if they were set separately earlier, so
     * call setTypeMain or setTypeMinor after this method if those values must win. An unchanged
     * identifier returns false and skips parsing, and a null parse result leaves both type fields
     * as they were.
     */
    public boolean setUplusId(String uplusId) {
        if (isEqual(this.uplusId, uplusId)) {
            return false;
        }
        this.uplusId = uplusId;
        SDKUtils.DeviceTypeInfo dt = SDKUtils.parseDeviceTypeAndSpecialId(uplusId);
        if (dt != null) {
            // These writes bypass setTypeMain and setTypeMinor, so no change flag is produced for
            // the type fields; the true returned below covers only the identifier.
            this.typeMain = dt.getMainType();
            this.typeMinor = dt.getMiddleType();
        }
        return true;
    }

    public int getVerificationMethod() {
        return verificationMethod;
    }

    public boolean setVerificationMethod(int verificationMethod) {
        if (isEqual(this.verificationMethod, verificationMethod)) {
            return false;
        }
        this.verificationMethod = verificationMethod;
        return true;
    }

    public String getOnLineVersion() {
        return onLineVersion;
    }

    public boolean setOnLineVersion(String onLineVersion) {
        if (isEqual(this.onLineVersion, onLineVersion)) {
            return false;
        }
        this.onLineVersion = onLineVersion;
        return true;
    }

    public int getDevState() {
        return devState;
    }

    public boolean setDevState(int devState) {
        if (isEqual(this.devState, devState)) {
            return false;
        }
        this.devState = devState;
        return true;
    }

    public String getIpV4() {
        return ipV4;
    }

    public boolean setIpV4(String ipV4) {
        if (isEqual(this.ipV4, ipV4)) {
            return false;
        }
        this.ipV4 = ipV4;
        return true;
    }

    public int getPortV4() {
        return portV4;
    }

    public boolean setPortV4(int portV4) {
        if (isEqual(this.portV4, portV4)) {
            return false;
        }
        this.portV4 = portV4;
        return true;
    }

    public void setProtocolVers(String protocolVers) {
        this.protocolVers = protocolVers;
    }

    public String getProtocolVers() {
        return protocolVers;
    }

    /**
     * Boxes primitive arguments, so ints compare by value through Integer.equals, and two nulls
     * count as equal; DeviceType values compare through their own equals.
     */
    private boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public boolean setDevUuid(String devUuid) {
        if (isEqual(this.devUuid, devUuid)) {
            return false;
        }
        this.devUuid = devUuid;
        return true;
    }

    public String getDevUuid() {
        return devUuid;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getSearchChannel() {
        return searchChannel;
    }

    public void setSearchChannel(int searchChannel) {
        this.searchChannel = searchChannel;
    }

    public String getSecurityVersion() {
        return securityVersion;
    }

    public void setSecurityVersion(String securityVersion) {
        this.securityVersion = securityVersion;
    }

    public int getAllConfigTypes() {
        return allConfigTypes;
    }

    public boolean setAllConfigTypes(int allConfigTypes) {
        if (isEqual(this.allConfigTypes, allConfigTypes)) {
            return false;
        }
        this.allConfigTypes = allConfigTypes;
        return true;
    }

    public String getModelShortId() {
        return modelShortId;
    }

    public void setModelShortId(String modelShortId) {
        this.modelShortId = modelShortId;
    }

    public Actuator2<ProductInfo> getActuator() {
        return actuator;
    }

    public String getProtoVer() {
        return protoVer;
    }

    public void setProtoVer(String protoVer) {
        this.protoVer = protoVer;
    }

    public String getKeyVer() {
        return keyVer;
    }

    public void setKeyVer(String keyVer) {
        this.keyVer = keyVer;
    }

    public String getHwVer() {
        return hwVer;
    }

    public void setHwVer(String hwVer) {
        this.hwVer = hwVer;
    }

    public String getHwPlatform() {
        return hwPlatform;
    }

    public void setHwPlatform(String hwPlatform) {
        this.hwPlatform = hwPlatform;
    }

    public void setActuator(Actuator2<ProductInfo> actuator) {
        this.actuator = actuator;
    }

    public String getAppTypeCode() {
        return appTypeCode;
    }

    public void setAppTypeCode(String appTypeCode) {
        this.appTypeCode = appTypeCode;
    }

    public String getAppTypeName() {
        return appTypeName;
    }

    public void setAppTypeName(String appTypeName) {
        this.appTypeName = appTypeName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getSubKey() {
        return subKey;
    }

    public void setSubKey(String subKey) {
        this.subKey = subKey;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getHotSpotName() {
        return hotSpotName;
    }

    public void setHotSpotName(String hotSpotName) {
        this.hotSpotName = hotSpotName;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public int getOneKeyConnect() {
        return oneKeyConnect;
    }

    public void setOneKeyConnect(int oneKeyConnect) {
        this.oneKeyConnect = oneKeyConnect;
    }

    public String getRouterDeviceId() {
        return routerDeviceId;
    }

    public void setRouterDeviceId(String routerDeviceId) {
        this.routerDeviceId = routerDeviceId;
    }

    /**
     * Object.clone copies each field as is: String and DeviceType references are shared and
     * primitives are duplicated. Later setter calls on the copy therefore replace its own
     * references without affecting the original.
     */
    public ConfigurableDeviceInfo copy() {
        ConfigurableDeviceInfo newDeviceInfo = null;
        try {
            // 调用clone方法创建一个对象的副本
            newDeviceInfo = (ConfigurableDeviceInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // The failure is only logged and the method then returns null, so callers of copy or
            // clone have to handle a null result.
            uSDKLogger.e("Clone configure device info error", e);
        }
        return newDeviceInfo;
    }

    /**
     * Labels do not all match field names (mDevId for devId, modelShortID, machineID, and a quoted
     * isOneKeyConnect for the int oneKeyConnect), so search logs by these labels. Null fields
     * print as null.
     */
    @Override
    public String toString() {
        return "ConfigurableDeviceInfo{" +
                "mDevId='" + devId + '\'' +
                ", mBleDevId='" + bleDevId + '\'' +
                ", mName='" + name + '\'' +
                ", mTypeMain=" + typeMain +
                ", mTypeMinor=" + typeMinor +
                ", mProductCode='" + productCode + '\'' +
                ", isSelfBound=" + selfBound +
                ", mConfigTypeCode=" + configTypeCode +
                ", allConfigTypes=" + allConfigTypes +
                ", mRssi=" + rssi +
                ", mUpdateTime=" + updateTime +
                ", configStatus=" + configStatus +
                ", mUplusId='" + uplusId + '\'' +
                ", mVerificationMethod=" + verificationMethod +
                ", mOnLineVersion='" + onLineVersion + '\'' +
                ", mDevState=" + devState +
                ", mIpV4='" + ipV4 + '\'' +
                ", mPortV4=" + portV4 +
                ", protocolVers='" + protocolVers + '\'' +
                ", devUuid='" + devUuid + '\'' +
                ", channel=" + channel +
                ", companyId='" + companyId + '\'' +
                ", hotSpotName='" + hotSpotName + '\'' +
                ", searchChannel=" + searchChannel +
                ", securityVersion='" + securityVersion + '\'' +
                ", protoVer='" + protoVer + '\'' +
                ", keyVer='" + keyVer + '\'' +
                ", hwVer='" + hwVer + '\'' +
                ", hwPlatform='" + hwPlatform + '\'' +
                ", modelShortID='" + modelShortId + '\'' +
                ", appTypeName='" + appTypeName + '\'' +
                ", appTypeCode='" + appTypeCode + '\'' +
                ", actuator=" + actuator +
                ", machineID='" + machineId + '\'' +
                ", isOneKeyConnect='" + oneKeyConnect + '\'' +
                ", routerDeviceId='" + routerDeviceId + '\'' +
                '}';
    }


}
