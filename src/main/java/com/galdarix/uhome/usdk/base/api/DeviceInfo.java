/*
 * Holds the known attributes of one device: general fields plus nested groups for local network,
 * cloud, Bluetooth and Bluetooth mesh data. Listeners are told when selected attributes change.
 * Those setters compare the old and new values and call the shared Monitor only on a real change,
 * passing just a Type tag. The local, Bluetooth and mesh groups keep a reference to their owner,
 * so all their events go through the owner's single Monitor. The two static lookups turn protocol
 * values and security names into families and numbers, and several setters reuse them.
 */
package com.galdarix.uhome.usdk.base.api;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Instances are built through DeviceInfoManager's DeviceInfoHull subclass, so listeners attached
 * here are shared by every caller that obtains the same device id.
 */
public class DeviceInfo {

    private String devId;
    private String uplusId;
    private String productCode;
    private boolean supportNetworkQuality;//是否支持网络质量监控功能
    private SDKUtils.DeviceTypeInfo typeInfo; // 存放主类，子类，specialId
    private DevProtocolType devProtocolType; // 设备上报的协议类型
    private boolean isMeshGW; // 是否为mesh网关
    private int channel;
    private long bindTimestamp;
    private long updateTime;
    private int isAuxConfigCapability; // 是否支持辅助配网
    private int isSupportOneKeyConnect; // 是否支持一键配置

    private boolean updatable; // 设备是否能够检测到新的版本

    /**
     * Shared notifier that the nested info objects reach through their stored owner reference when
     * their own setters fire events.
     */
    protected Monitor monitor = new Monitor();

    /**
     * The nested groups receive this while the object is still under construction; their
     * constructors only store the reference, so nothing reads half-built state.
     */
    private LocalInfo localInfo = new LocalInfo(this);
    private CloudInfo cloudInfo = new CloudInfo();
    private BleInfo bleInfo = new BleInfo(this);

    private BleMeshInfo bleMeshInfo = new BleMeshInfo(this);

    protected DeviceInfo() {
    }

    /**
     * Both COAP standard variants give DEV_PROT_STD and both BLE EPP variants give
     * DEV_PROT_BT_EPP. Null or any other value falls back to DEV_PROT_EPP, so the result is never
     * null.
     */
    static DevProtocolType getProtocolType(ProtocolType protocol) {
        if (protocol == null) {
            uSDKLogger.w("getProtocolType, protocol is null so ret DEV_PROT_EPP");
            return DevProtocolType.DEV_PROT_EPP;
        }
        switch (protocol) {
            case COAP_CAE_DEV_STD:
            case COAP_CAE_DEV_STD_SAFE:
                return DevProtocolType.DEV_PROT_STD;
            case BLE_CAE_DEV_EPP:
            case BLE_CAE_DEV_EPP_SAFE:
                return DevProtocolType.DEV_PROT_BT_EPP;
            default:
                return DevProtocolType.DEV_PROT_EPP;
        }
    }

    /**
     * 获取安全键控版本
     */
    public static int getSecurityVersion(String secName) {
        // The emptiness check must come first, because a switch on a null String throws
        // NullPointerException. Unlisted names also give 0, and "0.5.0" and "1.1.0" both give 2,
        // so the number alone cannot tell those two apart.
        if (TextUtils.isEmpty(secName)) return 0;
        switch (secName) {
            case "1.0.0":
                return 1;
            case "0.5.0":
                return 2;
            case "1.1.0":
                return 2;
            case "cert0":
                return 3;
            case "psk0":
                return 4;
            default:
                return 0;
        }
    }

    public long getBindTimestamp() {
        return bindTimestamp;
    }

    public BleInfo getBleInfo() {
        return bleInfo;
    }

    public BleMeshInfo getBleMeshInfo() {
        return bleMeshInfo;
    }

    public int getChannel() {
        return channel;
    }

    public CloudInfo getCloudInfo() {
        return cloudInfo;
    }

    public String getDevId() {
        return devId;
    }

    /**
     * Returns null, after logging an error, until a uplusId has been parsed into typeInfo; in the
     * same case getMiddleType gives 0 and getSpecialId gives null.
     */
    public DeviceType getDeviceType() {
        if (typeInfo == null) {
            uSDKLogger.e("getDeviceType fail typeInfo is null");
            return null;
        }
        return typeInfo.getMainType();
    }

    public int getIsAuxConfigCapability() {
        return isAuxConfigCapability;
    }

    /**
     * Only the stored value 1 counts as support; 0 or any other int reads as false.
     */
    public boolean getIsSupportOneKeyConnect() {
        return isSupportOneKeyConnect == 1;
    }

    public LocalInfo getLocalInfo() {
        return localInfo;
    }

    public int getMiddleType() {
        if (typeInfo == null) {
            uSDKLogger.e("getMiddleType fail typeInfo is null");
            return 0;
        }
        return typeInfo.getMiddleType();
    }

    public Monitor getMonitor() {
        return monitor;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getSpecialId() {
        if (typeInfo == null) {
            uSDKLogger.e("getSpecialId fail typeInfo is null");
            return null;
        }
        return typeInfo.getSpecialId();
    }

    public SDKUtils.DeviceTypeInfo getTypeInfo() {
        return typeInfo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUplusId() {
        return uplusId;
    }

    public boolean isMeshGW() {
        return isMeshGW;
    }

    public boolean isSupportNetworkQuality() {
        return supportNetworkQuality;
    }

    public boolean isUpdatable() {
        return updatable;
    }

    /**
     * The timestamp only moves forward: with 500 stored, set(300) and set(500) are both dropped.
     * Starting from 0, any positive first value is taken.
     */
    public void setBindTimestamp(long bindTimestamp) {
        if (bindTimestamp > this.bindTimestamp) {
            this.bindTimestamp = bindTimestamp;
        }
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * The field is assigned before notifying, so a listener that reads the getter during onChange
     * already sees the new value; an equal value fires nothing.
     */
    public void setIsAuxConfigCapability(int isAuxConfigCapability) {
        int or = this.isAuxConfigCapability;
        if (or == isAuxConfigCapability) return;
        this.isAuxConfigCapability = isAuxConfigCapability;
        monitor.notifyChange(Type.AUX_CONFIG_CAPABILITY, or, isAuxConfigCapability);
    }

    /**
     * Unlike the neighbouring capability setter, this one fires no change event.
     */
    public void setIsSupportOneKeyConnect(int isSupport) {
        this.isSupportOneKeyConnect = isSupport;
    }

    public void setMeshGW(boolean isGW) {
        this.isMeshGW = isGW;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setSupportNetworkQuality(boolean supportNetworkQuality) {
        this.supportNetworkQuality = supportNetworkQuality;
    }

    public void setTypeInfo(SDKUtils.DeviceTypeInfo typeInfo) {
        this.typeInfo = typeInfo;
    }

    public void setUpdatable(boolean updatable) {
        this.updatable = updatable;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Empty or null input is ignored, so once set the id cannot be cleared. On a different id,
     * typeInfo is reparsed before UPLUS_ID fires, so listeners calling getDeviceType or
     * getSpecialId see the new type. Setting the same id again does nothing.
     */
    public void setUplusId(String uplusId) {
        String old = this.uplusId;
        if (TextUtils.isEmpty(uplusId)) {
            uSDKLogger.d("set typeId to null so return");
            return;
        }
        if (TextUtils.isEmpty(old) || !old.equals(uplusId)) {
            this.uplusId = uplusId;
            setTypeInfo(SDKUtils.parseDeviceTypeAndSpecialId(uplusId));
            monitor.notifyChange(Type.UPLUS_ID, old, uplusId);
        }
    }

    @Override
    public String toString() {
        // Leaves out channel, updateTime and isMeshGW.
        return "DeviceInfo{" +
                "devId=" + devId +
                ", uplusId=" + uplusId +
                ", productCode=" + productCode +
                ", supportNetworkQuality=" + supportNetworkQuality +
                ", typeInfo=" + typeInfo +
                ", devProtocolType=" + devProtocolType +
                ", bindTimestamp=" + bindTimestamp +
                ", isAuxConfigCapability=" + isAuxConfigCapability +
                ", isSupportOneKeyConnect=" + isSupportOneKeyConnect +
                ", updatable=" + updatable +
                ", localInfo=" + localInfo +
                ", cloudInfo=" + cloudInfo +
                ", bleInfo=" + bleInfo +
                ", bleMeshInfo=" + bleMeshInfo+
                '}';
    }

    /**
     * The element address is what DeviceInfoManager.getDevIdWithElementAddr matches on; changes to
     * group membership or the group device id fire GROUP on the owner.
     */
    public static class BleMeshInfo {

        private DeviceInfo mInfo;
        private int elementAddr;
        private boolean isGroup; // 是否为组包含的设备
        private String myGroupDevId;

        public BleMeshInfo(DeviceInfo info) {
            mInfo = info;
        }

        public int getElementAddr() {
            return elementAddr;
        }

        public String getMyGroupDevId() {
            return myGroupDevId;
        }

        public boolean isGroup() {
            return isGroup;
        }

        public void setElementAddr(int elementAddr) {
            this.elementAddr = elementAddr;
        }

        /**
         * Notifies GROUP only when membership actually flips.
         */
        public void setGroup(boolean group) {
            boolean was = isGroup;
            if (was != group) {
                isGroup = group;
                mInfo.monitor.notifyChange(Type.GROUP, was, isGroup);
            }
        }

        /**
         * On a change, fires GROUP on this device and on the previously referenced group device,
         * so both refresh; the new group device is not notified here. The Boolean.FALSE arguments
         * carry nothing, since notifyChange forwards only the type. DeviceInfoManager.getDevice
         * adds an entry for an unknown non-empty id, so the old group id always yields a device to
         * notify.
         */
        public void setMyGroupDevId(String groupDevId) {
            String old = myGroupDevId;
            if (!StringUtil.equals(old, groupDevId)) {
                myGroupDevId = groupDevId;
                uSDKLogger.d("setMyGroupDevId myGroupDevId = %s", groupDevId);
                mInfo.monitor.notifyChange(Type.GROUP, Boolean.FALSE, Boolean.FALSE);
                if (!TextUtils.isEmpty(old)) {
                    DeviceInfo groupDev = DeviceInfoManager.getInstance().getDevice(old);
                    if (groupDev != null) {
                        groupDev.monitor.notifyChange(Type.GROUP, Boolean.FALSE, Boolean.FALSE);
                    }
                }
            }
        }
    }

    /**
     * The protocol family here is computed from protocol on every read rather than stored, so no
     * DEV_PROTOCOL_TYPE event ever comes from this group.
     */
    public static class BleInfo {
        private DeviceInfo mInfo;
        private int accessoryWifi;
        private String bleDevId;
        private ProtocolType protocol;
        private String protocolVers;
        private int securityVersion;
        private String securityVersionName;

        private BleInfo(DeviceInfo info) {
            mInfo = info;
        }

        public int getAccessoryWifi() {
            return accessoryWifi;
        }

        public String getBleDevId() {
            return bleDevId;
        }

        public DevProtocolType getDevProtocolType() {
            return DeviceInfo.getProtocolType(this.protocol);
        }

        public ProtocolType getProtocol() {
            return protocol;
        }

        public String getProtocolVers() {
            return protocolVers;
        }

        public int getSecurityVersion() {
            return securityVersion;
        }

        public String getSecurityVersionName() {
            return securityVersionName;
        }

        public void setAccessoryWifi(int accessoryWifi) {
            this.accessoryWifi = accessoryWifi;
        }

        public void setBleDevId(String bleDevId) {
            this.bleDevId = bleDevId;
        }

        public void setProtocol(ProtocolType protocol) {
            this.protocol = protocol;
        }

        public void setProtocolVers(String protocolVers) {
            this.protocolVers = protocolVers;
        }

        /**
         * LocalInfo fires the same SECURITY_VERSION tag on the same monitor, so from the event
         * alone a listener cannot tell which group changed.
         */
        public void setSecurityVersion(int securityVersion) {
            int or = this.securityVersion;
            if (or != securityVersion) {
                this.securityVersion = securityVersion;
                mInfo.monitor.notifyChange(Type.SECURITY_VERSION, or, this.securityVersion);
            }
        }

        /**
         * The name is stored as given and the number is derived from it: "psk0" gives 4, while an
         * unknown name resets the number to 0, firing an event if it was nonzero.
         */
        public void setSecurityVersionName(String securityVersionName) {
            this.securityVersionName = securityVersionName;
            setSecurityVersion(DeviceInfo.getSecurityVersion(this.securityVersionName));
        }
    }

    /**
     * The version string is a public field, and writing it, directly or through the setter, fires
     * no event.
     */
    public static class CloudInfo {

        public String devVer;

        public String getDevVer() {
            return devVer;
        }

        public void setDevVer(String devVer) {
            this.devVer = devVer;
        }
    }

    public static class LocalInfo {

        private DeviceInfo mInfo;
        /**
         * Cached family of protocol, kept in step by setProtocol so that changes can be announced;
         * it stays null until the first setProtocol call.
         */
        private DevProtocolType devProtocolType;
        private boolean busy;
        private int configMode;
        private int port;

        private ProtocolType protocol;
        /**
         * PDU版本
         */
        private String protocolVers;
        /**
         * 安全建空版本
         */
        private int securityVersion;
        private String securityVersionName;
        private int sharedPort;
        private int smartlinkSeed;
        private String softwareType;
        private String softwareVer;
        private String hardwareVer;
        private String ipv4;
        private String ipv6;
        private String wifiMac;

        private LocalInfo(DeviceInfo info) {
            this.mInfo = info;
        }

        /**
         * Kept private so the family can change only through setProtocol. Because getProtocolType
         * never returns null, the first setProtocol call always fires DEV_PROTOCOL_TYPE.
         */
        private void setDevProtocolType(DevProtocolType type) {
            DevProtocolType dpt = devProtocolType;
            if (dpt != type) {
                devProtocolType = type;
                mInfo.monitor.notifyChange(Type.DEV_PROTOCOL_TYPE, dpt, devProtocolType);
            }
        }

        public int getConfigMode() {
            return configMode;
        }

        public DevProtocolType getDevProtocolType() {
            return devProtocolType;
        }

        public String getHardwareVer() {
            return hardwareVer;
        }

        public String getIpv4() {
            return ipv4;
        }

        public String getIpv6() {
            return ipv6;
        }

        public int getPort() {
            return port;
        }

        public ProtocolType getProtocol() {
            return protocol;
        }

        public String getProtocolVers() {
            return protocolVers;
        }

        public int getSecurityVersion() {
            return securityVersion;
        }

        public String getSecurityVersionName() {
            return securityVersionName;
        }

        public int getSharedPort() {
            return sharedPort;
        }

        public int getSmartlinkSeed() {
            return smartlinkSeed;
        }

        public String getSoftwareType() {
            return softwareType;
        }

        public String getSoftwareVer() {
            return softwareVer;
        }

        public String getWifiMac() {
            return wifiMac;
        }

        public boolean isBusy() {
            return this.busy;
        }

        public void setBusy(boolean busy) {
            this.busy = busy;
        }

        public void setConfigMode(int configMode) {
            this.configMode = configMode;
        }

        public void setHardwareVer(String hardwareVer) {
            this.hardwareVer = hardwareVer;
        }

        public void setIpv4(String ipv4) {
            this.ipv4 = ipv4;
        }

        public void setIpv6(String ipv6) {
            this.ipv6 = ipv6;
        }

        public void setPort(int port) {
            this.port = port;
        }

        /**
         * Example: switching from COAP_CAE_DEV_STD to COAP_CAE_DEV_STD_SAFE stores the new
         * protocol but keeps DEV_PROT_STD, so no event fires. Passing null stores null yet yields
         * DEV_PROT_EPP.
         */
        public void setProtocol(ProtocolType protocol) {
            this.protocol = protocol;
            setDevProtocolType(getProtocolType(protocol));
        }

        public void setProtocolVers(String protocolVers) {
            this.protocolVers = protocolVers;
        }

        public void setSecurityVersion(int securityVersion) {
            int or = this.securityVersion;
            if (or != securityVersion) {
                this.securityVersion = securityVersion;
                mInfo.monitor.notifyChange(Type.SECURITY_VERSION, or, this.securityVersion);
            }
        }

        /**
         * Same derivation as in BleInfo, e.g. "cert0" gives 3 and an empty name gives 0.
         */
        public void setSecurityVersionName(String securityVersionName) {
            this.securityVersionName = securityVersionName;
            setSecurityVersion(DeviceInfo.getSecurityVersion(this.securityVersionName));
        }

        public void setSharedPort(int sharedPort) {
            this.sharedPort = sharedPort;
        }

        public void setSmartlinkSeed(int smartlinkSeed) {
            this.smartlinkSeed = smartlinkSeed;
        }

        public void setSoftwareType(String softwareType) {
            this.softwareType = softwareType;
        }

        public void setSoftwareVer(String softwareVer) {
            this.softwareVer = softwareVer;
        }

        public void setWifiMac(String wifiMac) {
            this.wifiMac = wifiMac;
        }
    }

    /**
     * Inner, non-static class, so each Monitor belongs to one DeviceInfo. The copy-on-write set
     * means notifyChange iterates a snapshot: a listener that adds or removes listeners inside
     * onChange does not change the current pass, and adding the same listener twice keeps one
     * entry.
     */
    public class Monitor {
        private Set<IDeviceInfoMonitorSimple> monitorSimpleSet = new CopyOnWriteArraySet<>();

        Monitor() {
        }

        /**
         * 子类型广播
         *
         * @param type     属性类型
         * @param oldValue 旧值
         * @param newValue 新值
         */
        private void notifyChange(Type type, Object oldValue, Object newValue) {
            // oldValue and newValue are not forwarded; listeners get only the Type and must read
            // current values from the DeviceInfo. Calls run synchronously on the thread that
            // invoked the changing setter.
            for (IDeviceInfoMonitorSimple monitor : monitorSimpleSet) {
                monitor.onChange(type);
            }
        }

        public void addDeviceInfoMonitor(IDeviceInfoMonitorSimple monitor) {
            monitorSimpleSet.add(monitor);
        }

        /**
         * For the map of device manager can be destroyed,
         * so the device info must clear all the listeners which set by others.
         */
        void clearMonitors() {
            // Called by DeviceInfoManager.releaseDevice when it removes an entry from its map.
            monitorSimpleSet.clear();
        }

        public void rmDeviceInfoMonitor(IDeviceInfoMonitorSimple monitor) {
            monitorSimpleSet.remove(monitor);
        }
    }

    public interface IDeviceInfoMonitor<T> {
        void onChange(T oldValue, T newValue);
    }

    public interface IDeviceInfoMonitorSimple {
        void onChange(Type type);
    }

    public enum Type {
        BUSY,
        UPLUS_ID,
        IP,
        PORT,
        SHARE_PORT,
        DEV_PROTOCOL_TYPE,
        SECURITY_VERSION,
        GROUP,
        AUX_CONFIG_CAPABILITY,
    }

}
