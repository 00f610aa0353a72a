package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.config.softap.SoftApConfigInfo;
import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * What a device in SoftAP mode reports about itself, plus the router settings the app puts in
 * before configDeviceBySoftAp sends them.
 */
@Keep
public class uSDKDeviceConfigInfo {
    private final SoftApConfigInfo configInfo;

    public uSDKDeviceConfigInfo(SoftApConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public SoftApConfigInfo getDeviceConfigInfo() {
        return configInfo;
    }

    /** The router's SSID to send. */
    public String getApSsid() {
        return configInfo.getRouterSsid();
    }

    public void setApSsid(String ssid) {
        configInfo.setSsid(ssid);
    }

    public void setApPassword(String password) {
        configInfo.setPassword(password);
    }

    /** The device's id, its MAC. */
    public String getMac() {
        return configInfo.getDevId();
    }

    public String getUplusId() {
        return configInfo.getUplusId();
    }

    public String getMainGatewayDomain() {
        return configInfo.getMainGatewayDomain();
    }

    public int getMainGatewayPort() {
        return configInfo.getMainGatewayPort();
    }

    public String getCountry() {
        return configInfo.getCountry();
    }
}
