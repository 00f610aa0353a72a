/*
 * Wraps a ConfigurableDeviceInfo from a scan and exposes its fields through getters. Most getters
 * return a fallback such as null, an empty string, 0, UNKNOWN or PHONE when the wrapped info is
 * null. A few turn raw values into this package's types: the config status integer into
 * ConfigStatus, the self-bound flag into BindType, and the verification integer into
 * NewDirectLinkVerificationMethod. An ExtendInfo is built once, at construction, from five version
 * and model values read from the same info.
 */
package com.galdarix.uhome.usdk.scanner;

import androidx.annotation.Nullable;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.search.api.ConfigurableDeviceInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceTypeConst;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.io.Serializable;

/**
 * 可配置的设备实体类
 */
@Keep
public class ConfigurableDevice implements Serializable {
    private final ConfigurableDeviceInfo deviceInfo;
    private final ExtendInfo extendInfo;

    public ConfigurableDevice(ConfigurableDeviceInfo deviceInfo) {
        super();
        this.deviceInfo = deviceInfo;
        // The constructor calls five getters on deviceInfo at once, so it needs a non-null
        // argument. The ExtendInfo is built from the values read at this moment.
        extendInfo = new ExtendInfo(deviceInfo.getProtoVer(), deviceInfo.getDeviceModel(), deviceInfo.getKeyVer(), deviceInfo.getHwVer(), deviceInfo.getHwPlatform());
    }

    /**
     * 获取设备唯一id
     */
    @Keep
    public String getDevId() {
        return null == deviceInfo ? null : deviceInfo.getDevId();
    }

    /**
     * 设备绑定在优加用户id（uplusId）
     */
    @Keep
    public String getUplusId() {
        // Falls back to an empty string rather than null, unlike getDevId and getName.
        return null == deviceInfo ? "" : deviceInfo.getUplusId();
    }

    /**
     * 获取设备名称
     */
    @Keep
    public String getName() {
        return null == deviceInfo ? null : deviceInfo.getName();
    }

    /**
     * 获取蓝牙广播设备id
     */
    @Keep
    public String getBleDevId() {
        return null == deviceInfo ? null : deviceInfo.getBleDevId();
    }

    /**
     * 获取蓝牙mac地址
     */
    @Deprecated
    @Keep
    public String getBleMac() {
        // Returns the same value as getDevId, not a separate MAC field.
        return null == deviceInfo ? null : deviceInfo.getDevId();
    }

    /**
     * 获取蓝牙设备名称
     */
    @Deprecated
    @Keep
    public String getBleName() {
        // Returns the same value as getName.
        return null == deviceInfo ? null : deviceInfo.getName();
    }

    /**
     * 获取设备类型
     */
    @Keep
    public uSDKDeviceTypeConst getType() {
        // A missing info and a missing main type both give UNKNOWN. Otherwise the main type's
        // name() is looked up through uSDKDeviceTypeConst.getInstance.
        if (null == deviceInfo) {
            return uSDKDeviceTypeConst.UNKNOWN;
        }
        if (null == deviceInfo.getTypeMain()) {
            return uSDKDeviceTypeConst.UNKNOWN;
        }
        return uSDKDeviceTypeConst.getInstance(deviceInfo.getTypeMain().name());
    }

    /**
     * 获取设备子类型
     */
    @Keep
    public int getMiddleType() {
        return null == deviceInfo ? 0 : deviceInfo.getTypeMinor();
    }

    /**
     * 获取设备商品号
     */
    @Keep
    public String getProductCode() {
        // A blank product code is reported as null, so callers get the same value whether the code
        // is absent or blank.
        return null != deviceInfo && StringUtil.isNotBlank(deviceInfo.getProductCode()) ? deviceInfo.getProductCode() : null;
    }

    /**
     * 获取设备支持的配置类型
     */
    @Keep
    public int getConfigType() {
        return null == deviceInfo ? 0 : deviceInfo.getConfigTypeCode();
    }

    /**
     * 获取设备绑定类型
     */
    @Deprecated
    @Keep
    public BindType getBindType() {
        // A missing info counts as PHONE, and only a self-bound device gives DEVICE.
        if (null == deviceInfo) {
            return BindType.PHONE;
        } else {
            return (deviceInfo.isSelfBound() ? BindType.DEVICE : BindType.PHONE);
        }
    }

    /**
     * 判断设备是否需要触发才能继续配置
     *
     * @deprecated 此接口请使用{@link #getConfigStatus()}替代
     */
    @Deprecated
    @Keep
    public boolean isTriggerConfigurable() {
        // True only for raw status 2, the same case that getConfigStatus reports as
        // TRIGGER_CONFIG_ABLE.
        return deviceInfo.getConfigStatus() == 2;
    }

    /**
     * 返回当前设备的配置状态
     *
     * @return 当前设备的配置状态
     */
    @Keep
    public ConfigStatus getConfigStatus() {
        // Maps the raw values 1, 2 and 3 to the three ConfigStatus constants. Any other value, for
        // example 0, is logged as a warning and treated as CONFIG_ABLE, so this method never
        // returns null.
        switch (deviceInfo.getConfigStatus()) {
            case 1:
                return ConfigStatus.CONFIG_ABLE;
            case 2:
                return ConfigStatus.TRIGGER_CONFIG_ABLE;
            case 3:
                return ConfigStatus.ALREADY_CONFIGURED;
            default:
                uSDKLogger.w("getConfigStatus error configStatus primitive value = %d", deviceInfo.getConfigStatus());
                //noinspection MagicNumber
                return ConfigStatus.CONFIG_ABLE;
        }
    }

    /**
     * 获取原生扫描结果
     */
    public ConfigurableDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * 返回UUID
     */
    public String getDevUuid() {
        return null == deviceInfo ? "" : deviceInfo.getDevUuid();
    }

    /**
     * 获取新直连设备配置方式
     */
    public NewDirectLinkVerificationMethod getVerificationMethod() {
        // Only a raw value of 0 selects VERIFICATION_CODE. Any other value, and a missing info,
        // give MANUAL_CONFIRM.
        return null != deviceInfo && 0 == deviceInfo.getVerificationMethod() ? NewDirectLinkVerificationMethod.VERIFICATION_CODE : NewDirectLinkVerificationMethod.MANUAL_CONFIRM;
    }

    /**
     * 获取模组IP地址
     */
    @Nullable
    @Keep
    public String getIp() {
        return null == deviceInfo ? null : deviceInfo.getIpV4();
    }

    /**
     * 获取模组端口
     */
    @Keep
    public int getPort() {
        return null == deviceInfo ? 0 : deviceInfo.getPortV4();
    }

    /**
     * 获取模组所支持的协议版本。
     *
     * @return 由 {@link SDKUtils#convert2Int} 转换为整数的协议版本，无设备信息时为0
     */
    @Keep
    public int getProtocolVers() {
        // The raw protocol version is turned into an int by SDKUtils.convert2Int, and 0 stands for
        // no info.
        return null != deviceInfo ? SDKUtils.convert2Int(deviceInfo.getProtocolVers()) : 0;
    }

    /**
     * 设备所在的2.4G信道
     *
     * @return 扫描到的设备所在2.4G信道
     */
    @Keep
    public int getChannel() {
        return null == deviceInfo ? 0 : deviceInfo.getChannel();
    }

    /**
     * 获取扫描到的设备companyId
     *
     * @return 扫描到的设备companyId
     */
    @Nullable
    @Keep
    public String getCompanyId() {
        if (null == deviceInfo) {
            return null;
        }
        return deviceInfo.getCompanyId();
    }

    /**
     * 获取设备热点名称
     *
     * @return 扫描到的直连设备Ap热点发射的名称
     */
    @Nullable
    @Keep
    public String getHotSpotName() {
        return null != deviceInfo ? deviceInfo.getHotSpotName() : null;
    }

    /**
     * 设备支持的所有配网方式
     *
     * @return 所有支持的配网方式
     */
    public int getAllConfigTypes() {
        // Unlike getConfigType, which returns the info's config type code, this returns the info's
        // full set of config types as it is stored.
        return null != deviceInfo ? deviceInfo.getAllConfigTypes() : 0;
    }

    // 返回固件的*版本信息
    public ExtendInfo getExtendInfo() {
        // Never null, since the constructor always creates it.
        return extendInfo;
    }


    public String getModelShortID(){
        return null != deviceInfo ? deviceInfo.getModelShortId() : null;
    }

    public String getAppTypeName(){
        return null != deviceInfo ? deviceInfo.getAppTypeName() : null;
    }

    public String getRouterDeviceId(){
        return null != deviceInfo ? deviceInfo.getRouterDeviceId() : null;
    }

    /**
     * 获取设备是否可配置
     *
     * 此接口弃用，返回信息错误，使用 {@link #getConfigStatus()} 获得相应的状态。
     * @deprecated
     */
    @Deprecated
    @Keep
    public boolean isConfigurable() {
        // Always returns true, whatever the device; use getConfigStatus for the actual state.
        return true;
    }
}
