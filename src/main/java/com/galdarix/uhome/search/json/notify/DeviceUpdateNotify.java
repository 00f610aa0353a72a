/*
 * Holds one device-update notification that fastjson decodes into plain fields. Each annotated
 * field takes the value of the JSON key named in its JSONField, and that key often differs from
 * the Java field name. As a BasicNotify subclass, it gives the base type a new DeviceUpdateHandler
 * through getNotifyHandler. The fields are mutable state with no validation, and a key missing
 * from the message leaves the Java default: 0, 0L, false or null. toString writes the superclass
 * text and then the field values for logging.
 */
package com.galdarix.uhome.search.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.search.handler.DeviceUpdateHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * The class has no constructor of its own, so fastjson creates it through the implicit no-argument
 * constructor and then fills the fields one key at a time.
 */
public class DeviceUpdateNotify extends BasicNotify {

    @JSONField(name = "module")
    private String module;

    @JSONField(name = "protocol")
    private String protocol;

    /**
     * This field is bound to the key "protVers", not "protocolVers". A payload {"protVers":"x"}
     * sets it to "x". The field can be renamed freely as long as the annotation keeps that key.
     */
    @JSONField(name = "protVers")
    private String protocolVers;

    @JSONField(name = "uplusId")
    private String uplusId;

    @JSONField(name = "devId")
    private String devId;

    @JSONField(name = "softwareType")
    private String softwareType;

    @JSONField(name = "hardwareType")
    private String hardwareType;

    /**
     * The field is an int, so a message without "smartlinkSeed" leaves 0. That default cannot be
     * told apart from a seed that was really sent as 0.
     */
    @JSONField(name = "smartlinkSeed")
    private int smartlinkSeed;

    @JSONField(name = "configMode")
    private int configMode;

    @JSONField(name = "softwareVer")
    private String softwareVer;

    @JSONField(name = "hardwareVer")
    private String hardwareVer;

    /**
     * The JSON key is spelled "APConnected" with a capitalised prefix, while the field uses camel
     * case. Only the annotation links the two.
     */
    @JSONField(name = "APConnected")
    private int apConnected;

    @JSONField(name = "selfBind")
    private int selfBind;

    @JSONField(name = "bleDevId")
    private String bleDevId;

    /**
     * The key is "isLocalkeyValid" but the field drops the "is" prefix. Its accessors are
     * therefore getLocalkeyValid and setLocalkeyValid.
     */
    @JSONField(name = "isLocalkeyValid")
    private int localkeyValid;

    /**
     * The payload key "mac" lands in wifiMac. Code that searches for a "mac" property on this
     * class must use getWifiMac.
     */
    @JSONField(name = "mac")
    private String wifiMac;

    @JSONField(name = "isConfigurable")
    private int configurable;

    /**
     * This is filled from the key "BDAddress". The field name is lower camel case, so the
     * annotation is what ties it to the upper-case key.
     */
    @JSONField(name = "BDAddress")
    private String bdAddress;

    @JSONField(name = "udpPort")
    private int udpPort;

    @JSONField(name = "isControllable")
    private int controllable;

    @JSONField(name = "isUpdatable")
    private int updatable;

    /**
     * This is filled from the key "RSSI" and kept as an int, so a missing key reads as 0.
     */
    @JSONField(name = "RSSI")
    private int rssi;

    @JSONField(name = "accessoryWifi")
    private int accessoryWifi;

    @JSONField(name = "isTriggerConfigurable")
    private int triggerConfigurable;

    @JSONField(name = "typeMain")
    private int typeMain;

    @JSONField(name = "typeMinor")
    private int typeMinor;

    /**
     * The key "securityVersion" is stored as a String under a longer field name. In
     * SmartConfigAckNotify a similar value, secVer, is an int.
     */
    @JSONField(name = "securityVersion")
    private String securityVersionName;

    /**
     * The key "busying" maps to the shorter field busy. Any rename must keep the annotation's key
     * as it is.
     */
    @JSONField(name = "busying")
    private int busy;

    @JSONField(name = "supportNetworkQuality")
    private int supportNetworkQuality;

    @JSONField(name = "ip4hostAddress")
    private String ip4hostAddress;

    @JSONField(name = "ip6hostAddress")
    private String ip6hostAddress;

    @JSONField(name = "port")
    private int port;

    @JSONField(name = "sharedPort")
    private int sharedPort;

    /**
     * The field keeps the "is" prefix, so its accessors are getIsOnline and setIsOnline rather
     * than isOnline().
     */
    @JSONField(name = "isOnline")
    private int isOnline;

    /**
     * This is declared long, not int, so timestamps above the int range decode without loss. A
     * missing key leaves 0L.
     */
    @JSONField(name = "bindTimestamp")
    private long bindTimestamp;

    @JSONField(name = "name")
    private String name;

    /**
     * This is the only boolean field. A missing key leaves false, and its getter uses the is-
     * prefix: isPropertyChanged.
     */
    @JSONField(name = "propertyChanged")
    private boolean propertyChanged;

    @JSONField(name = "productCode")
    private String productCode;

    /**
     * The JSON key is "pType". The m prefix exists only on the field, so the accessors are
     * getPType and setPType.
     */
    @JSONField(name = "pType")
    private String mPType;

    @JSONField(name = "onlineVer")
    private String mOnlineVer;

    /**
     * This is filled from "devState" and kept as an int. As with the other m-prefixed fields, the
     * accessor names drop the prefix.
     */
    @JSONField(name = "devState")
    private int mDevState;

    @JSONField(name = "configureBindingMode")
    private String mConfigureBindingMode;

    @JSONField(name = "verificationMethod")
    private int mVerificationMethod;

    @JSONField(name = "isAuxConfigCapability")
    private int isAuxConfigCapability;

    /**
     * The key "protoVer" is separate from the "protVers" key bound to protocolVers. One payload
     * can carry both, and each fills only its own field.
     */
    @JSONField(name = "protoVer")
    private String protoVer;

    @JSONField(name = "keyVer")
    private String keyVer;

    @JSONField(name = "hwPlatform")
    private String hwPlatform;

    /**
     * The key "hwVer" is separate from the "hardwareVer" key bound to hardwareVer. The two are
     * never merged.
     */
    @JSONField(name = "hwVer")
    private String hwVer;

    @JSONField(name = "modelShortID")
    private String modelShortID;

    @JSONField(name = "stateCode")
    private int stateCode;

    @JSONField(name = "isOneKeyConnect")
    private int isOneKeyConnect;

    /**
     * This field is read and written only through getIsMeshGW and setIsMeshGW, declared just
     * below.
     */
    @JSONField(name = "isMeshGW")
    private int isMeshGW;


    public int getIsMeshGW() {
        return isMeshGW;
    }

    public void setIsMeshGW(int isMeshGW) {
        this.isMeshGW = isMeshGW;
    }

    /**
     * Overrides the BasicNotify hook that returns the handler for this notification type.
     */
    @Override
    protected NotifyHandler getNotifyHandler() {
        // Each call builds a new DeviceUpdateHandler, so two calls never return the same handler
        // object.
        return new DeviceUpdateHandler();
    }


    public String getModule() {
        return module;
    }


    public void setModule(String module) {
        this.module = module;
    }


    public String getProtocol() {
        return protocol;
    }


    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }


    /**
     * The getter is named after the field, not after the JSON key "protVers".
     */
    public String getProtocolVers() {
        return protocolVers;
    }


    public void setProtocolVers(String protocolVers) {
        this.protocolVers = protocolVers;
    }


    public String getUplusId() {
        return uplusId;
    }


    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }


    public String getDevId() {
        return devId;
    }


    public void setDevId(String devId) {
        this.devId = devId;
    }


    public String getSoftwareType() {
        return softwareType;
    }


    public void setSoftwareType(String softwareType) {
        this.softwareType = softwareType;
    }


    public String getHardwareType() {
        return hardwareType;
    }


    public void setHardwareType(String hardwareType) {
        this.hardwareType = hardwareType;
    }


    public int getSmartlinkSeed() {
        return smartlinkSeed;
    }


    public void setSmartlinkSeed(int smartlinkSeed) {
        this.smartlinkSeed = smartlinkSeed;
    }


    public int getConfigMode() {
        return configMode;
    }


    public void setConfigMode(int configMode) {
        this.configMode = configMode;
    }


    public String getSoftwareVer() {
        return softwareVer;
    }


    public void setSoftwareVer(String softwareVer) {
        this.softwareVer = softwareVer;
    }


    public String getHardwareVer() {
        return hardwareVer;
    }


    public void setHardwareVer(String hardwareVer) {
        this.hardwareVer = hardwareVer;
    }


    public int getApConnected() {
        return apConnected;
    }


    public void setApConnected(int apConnected) {
        this.apConnected = apConnected;
    }


    public int getSelfBind() {
        return selfBind;
    }


    public void setSelfBind(int selfBind) {
        this.selfBind = selfBind;
    }


    public String getBleDevId() {
        return bleDevId;
    }


    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }


    public int getLocalkeyValid() {
        return localkeyValid;
    }


    public void setLocalkeyValid(int localkeyValid) {
        this.localkeyValid = localkeyValid;
    }


    /**
     * This returns the value read from the JSON key "mac".
     */
    public String getWifiMac() {
        return wifiMac;
    }


    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }


    public int getConfigurable() {
        return configurable;
    }


    public void setConfigurable(int configurable) {
        this.configurable = configurable;
    }


    public String getBdAddress() {
        return bdAddress;
    }


    public void setBdAddress(String bdAddress) {
        this.bdAddress = bdAddress;
    }


    public int getUdpPort() {
        return udpPort;
    }


    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }


    public int getControllable() {
        return controllable;
    }


    public void setControllable(int controllable) {
        this.controllable = controllable;
    }


    public int getUpdatable() {
        return updatable;
    }


    public void setUpdatable(int updatable) {
        this.updatable = updatable;
    }


    public int getRssi() {
        return rssi;
    }


    public void setRssi(int rssi) {
        this.rssi = rssi;
    }


    public int getAccessoryWifi() {
        return accessoryWifi;
    }


    public void setAccessoryWifi(int accessoryWifi) {
        this.accessoryWifi = accessoryWifi;
    }


    public int getTriggerConfigurable() {
        return triggerConfigurable;
    }


    public void setTriggerConfigurable(int triggerConfigurable) {
        this.triggerConfigurable = triggerConfigurable;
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


    /**
     * This returns the raw "securityVersion" string without parsing it.
     */
    public String getSecurityVersionName() {
        return securityVersionName;
    }


    public void setSecurityVersionName(String securityVersionName) {
        this.securityVersionName = securityVersionName;
    }


    /**
     * This returns the value decoded from "busying", or 0 if the key was absent.
     */
    public int getBusy() {
        return busy;
    }


    public void setBusy(int busy) {
        this.busy = busy;
    }


    public int getSupportNetworkQuality() {
        return supportNetworkQuality;
    }


    public void setSupportNetworkQuality(int supportNetworkQuality) {
        this.supportNetworkQuality = supportNetworkQuality;
    }

    public String getIp4hostAddress() {
        return ip4hostAddress;
    }

    public void setIp4hostAddress(String ip4hostAddress) {
        this.ip4hostAddress = ip4hostAddress;
    }

    public String getIp6hostAddress() {
        return ip6hostAddress;
    }

    public void setIp6hostAddress(String ip6hostAddress) {
        this.ip6hostAddress = ip6hostAddress;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getSharedPort() {
        return sharedPort;
    }

    public void setSharedPort(int sharedPort) {
        this.sharedPort = sharedPort;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public long getBindTimestamp() {
        return bindTimestamp;
    }

    public void setBindTimestamp(long bindTimestamp) {
        this.bindTimestamp = bindTimestamp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The getter of a boolean uses the is- prefix, unlike the int flags such as getIsOnline.
     */
    public boolean isPropertyChanged() {
        return propertyChanged;
    }

    public void setPropertyChanged(boolean propertyChanged) {
        this.propertyChanged = propertyChanged;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * This returns mPType, which holds the "pType" value.
     */
    public String getPType() {
        return mPType;
    }

    public void setPType(String mPType) {
        this.mPType = mPType;
    }

    /**
     * This returns mOnlineVer, which holds the "onlineVer" value.
     */
    public String getOnlineVer() {
        return mOnlineVer;
    }

    public void setOnlineVer(String mOnlineVer) {
        this.mOnlineVer = mOnlineVer;
    }

    public int getDevState() {
        return mDevState;
    }

    public void setDevState(int mDevState) {
        this.mDevState = mDevState;
    }

    /**
     * This returns mConfigureBindingMode as a String, even though the other mode field,
     * configMode, is an int.
     */
    public String getConfigureBindingMode() {
        return mConfigureBindingMode;
    }

    public void setConfigureBindingMode(String mConfigureBindingMode) {
        this.mConfigureBindingMode = mConfigureBindingMode;
    }

    /**
     * This returns mVerificationMethod, or 0 when "verificationMethod" was missing.
     */
    public int getVerificationMethod() {
        return mVerificationMethod;
    }

    public void setVerificationMethod(int mVerificationMethod) {
        this.mVerificationMethod = mVerificationMethod;
    }

    public int getIsAuxConfigCapability() {
        return isAuxConfigCapability;
    }

    public void setIsAuxConfigCapability(int isAuxConfigCapability) {
        this.isAuxConfigCapability = isAuxConfigCapability;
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

    public String getModelShortID() {
        return modelShortID;
    }

    public void setModelShortID(String modelShortID) {
        this.modelShortID = modelShortID;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getIsOneKeyConnect() {
        return isOneKeyConnect;
    }

    public void setIsOneKeyConnect(int isOneKeyConnect) {
        this.isOneKeyConnect = isOneKeyConnect;
    }

    @Override
    public String toString() {
        // The output starts with super.toString() and then the fields. The labels are Java field
        // names such as wifiMac and mPType, not the JSON keys. Values are not quoted, so a null
        // String prints as null, and devId "A1" appears as devId=A1.
        return "DeviceUpdateNotify{" +
                super.toString() +
                "module=" + module +
                ", protocol=" + protocol +
                ", protocolVers=" + protocolVers +
                ", uplusId=" + uplusId +
                ", devId=" + devId +
                ", softwareType=" + softwareType +
                ", hardwareType=" + hardwareType +
                ", smartlinkSeed=" + smartlinkSeed +
                ", configMode=" + configMode +
                ", softwareVer=" + softwareVer +
                ", hardwareVer=" + hardwareVer +
                ", apConnected=" + apConnected +
                ", selfBind=" + selfBind +
                ", bleDevId=" + bleDevId +
                ", localkeyValid=" + localkeyValid +
                ", wifiMac=" + wifiMac +
                ", configurable=" + configurable +
                ", bdAddress=" + bdAddress +
                ", udpPort=" + udpPort +
                ", controllable=" + controllable +
                ", updatable=" + updatable +
                ", rssi=" + rssi +
                ", accessoryWifi=" + accessoryWifi +
                ", triggerConfigurable=" + triggerConfigurable +
                ", typeMain=" + typeMain +
                ", typeMinor=" + typeMinor +
                ", securityVersionName=" + securityVersionName +
                ", busy=" + busy +
                ", supportNetworkQuality=" + supportNetworkQuality +
                ", ip4hostAddress=" + ip4hostAddress +
                ", ip6hostAddress=" + ip6hostAddress +
                ", port=" + port +
                ", sharedPort=" + sharedPort +
                ", isOnline=" + isOnline +
                ", bindTimestamp=" + bindTimestamp +
                ", name=" + name +
                ", propertyChanged=" + propertyChanged +
                ", productCode=" + productCode +
                ", mPType=" + mPType +
                ", mOnlineVer=" + mOnlineVer +
                ", mDevState=" + mDevState +
                ", mConfigureBindingMode=" + mConfigureBindingMode +
                ", mVerificationMethod=" + mVerificationMethod +
                ", isAuxConfigCapability=" + isAuxConfigCapability +
                ", protoVer=" + protoVer +
                ", keyVer=" + keyVer +
                ", hwPlatform=" + hwPlatform +
                ", hwVer=" + hwVer +
                ", modelShortID=" + modelShortID +
                ", stateCode=" + stateCode +
                ", isOneKeyConnect=" + isOneKeyConnect +
                "} ";
    }
}
