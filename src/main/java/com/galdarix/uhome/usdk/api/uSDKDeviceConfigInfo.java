package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.config.softap.SoftApConfigInfo;
import com.galdarix.uhome.usdk.base.annotation.Keep;

import java.util.List;

/**
 * What a device in SoftAP mode reports about itself, plus the router settings to send it.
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

    public String getApSsid() {
        return configInfo.getApSsid();
    }

    public String getMac() {
        return configInfo.getMac();
    }

    public String getSsid() {
        return configInfo.getSsid();
    }

    public void setSsid(String ssid) {
        configInfo.setSsid(ssid);
    }

    public String getPassword() {
        return configInfo.getPassword();
    }

    public void setPassword(String password) {
        configInfo.setPassword(password);
    }

    public boolean isSecurity() {
        return configInfo.isSecurity();
    }

    public boolean isTimerValidInBackground() {
        return configInfo.isTimerValidInBackground();
    }

    public int getTimeout() {
        return configInfo.getTimeout();
    }

    public List<String> getUplusIDList() {
        return configInfo.getUplusIDList();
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
