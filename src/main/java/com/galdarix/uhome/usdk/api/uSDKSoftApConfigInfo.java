/*
 * An app fills a Builder with router credentials, timeout, gateway, country and the device hotspot
 * SSID, and builder() turns those into a SoftApBindInfo that it wraps. Every getter then reads
 * straight from that bind info, so the object holds no state of its own. The private constructor
 * means only the Builder can create one.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.bind.SoftApBindInfo;

import java.util.List;

/**
 * Public SoftAP configuration parameters; they are held in a SoftApBindInfo.
 */
@Keep
public class uSDKSoftApConfigInfo {

    private final SoftApBindInfo bindInfo;

    /**
     * Private so that instances come only from Builder.builder().
     */
    private uSDKSoftApConfigInfo(SoftApBindInfo bindInfo) {
        this.bindInfo = bindInfo;
    }

    public String getSsid() {
        return bindInfo.getSsid();
    }

    public String getPassword() {
        return bindInfo.getPassword();
    }

    public boolean isSecurity() {
        return bindInfo.isSecurity();
    }

    public boolean isTimerValidInBackground() {
        return bindInfo.isTimerValidInBackground();
    }

    public int getTimeout() {
        return bindInfo.getTimeout();
    }

    /**
     * Returns whatever the bind info holds; the Builder here has no method that sets these ids.
     */
    public List<String> getUplusIDList() {
        return bindInfo.getUplusIds();
    }

    public String getMainGatewayDomain() {
        return bindInfo.getMainGatewayDomain();
    }

    public int getMainGatewayPort() {
        return bindInfo.getMainGatewayPort();
    }

    public String getCountry() {
        return bindInfo.getCountry();
    }

    public String getIotDeviceSSID() {
        return bindInfo.getIotDeviceSSID();
    }

    @Keep
    public static class Builder {
        /**
         * Each Builder owns one SoftApBindInfo.Builder and forwards every setter to it.
         */
        private final SoftApBindInfo.Builder builder = new SoftApBindInfo.Builder();

        public Builder routerInfo(String ssid, String password) {
            // Only SSID and password are exposed; the middle argument of the underlying routerInfo
            // is passed as null.
            builder.routerInfo(ssid, null, password);
            return this;
        }

        public Builder security(boolean security) {
            builder.security(security);
            return this;
        }

        /** Seconds. */
        public Builder configTimeout(int timeout) {
            builder.timeout(timeout);
            return this;
        }

        public Builder timerValidInBackground(boolean valid) {
            builder.timerValidInBackground(valid);
            return this;
        }

        public Builder mainGateway(String domain, int port) {
            builder.mainGateway(domain, port);
            return this;
        }

        public Builder country(String country) {
            builder.country(country);
            return this;
        }

        /** The SSID of the device's own hotspot the phone is joined to. */
        public Builder iotDeviceSSID(String ssid) {
            builder.iotDeviceSSID(ssid);
            return this;
        }

        public uSDKSoftApConfigInfo builder() {
            // Each call runs build() again and wraps the result in a new uSDKSoftApConfigInfo.
            return new uSDKSoftApConfigInfo(builder.build());
        }
    }
}
