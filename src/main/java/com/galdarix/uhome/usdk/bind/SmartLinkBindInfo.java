/*
 * Holds what a SmartLink bind needs: router SSID, BSSID and password, a device id, a list of
 * uplusIds, a product code, an app type code and a security flag. Values are set on the Builder,
 * then build() copies them into final fields, and rebuild() copies them back into a fresh Builder.
 * The uplusIds setter copies the caller's list. The builder, the built info and any builder made
 * by rebuild() then share that one copied list object.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * SmartLink (broadcast) bind info.
 */
@Keep
public class SmartLinkBindInfo extends BaseBindInfo<SmartLinkBindInfo.Builder> {
    private final String ssid;
    private final String bssid;
    private final String password;
    private final String deviceId;
    /**
     * May be null when uplusIds(...) was never called or was given null.
     */
    private final java.util.ArrayList<String> uplusIds;
    private final String productCode;
    private final String appTypeCode;
    /**
     * Defaults to false unless security(true) is set on the builder.
     */
    private final boolean security;

    private SmartLinkBindInfo(Builder builder) {
        super(builder);
        ssid = builder.ssid;
        bssid = builder.bssid;
        password = builder.password;
        deviceId = builder.deviceId;
        // Takes the builder's list object itself, so an info and the builder that built it hold
        // the same list.
        uplusIds = builder.uplusIds;
        productCode = builder.productCode;
        appTypeCode = builder.appTypeCode;
        security = builder.security;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public String getPassword() {
        return password;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the stored list object, so changes made through it show in this info.
     */
    public java.util.ArrayList<String> getUplusIdList() {
        return uplusIds;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getAppTypeCode() {
        return appTypeCode;
    }

    public boolean isSecurity() {
        return security;
    }

    @Override
    public Builder rebuild() {
        return new Builder(this);
    }

    @Keep
    public static final class Builder extends BindInfoBuilder<Builder, SmartLinkBindInfo> {
        private String ssid;
        private String bssid;
        private String password;
        private String deviceId;
        private java.util.ArrayList<String> uplusIds;
        private String productCode;
        private String appTypeCode;
        private boolean security;

        public Builder() {
        }

        public Builder(SmartLinkBindInfo info) {
            super(info);
            ssid = info.ssid;
            bssid = info.bssid;
            password = info.password;
            deviceId = info.deviceId;
            // The list is shared, not copied. Calling uplusIds(...) on this builder replaces the
            // reference with a new copy, leaving the original info's list alone.
            uplusIds = info.uplusIds;
            productCode = info.productCode;
            appTypeCode = info.appTypeCode;
            security = info.security;
        }

        public Builder ssid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder bssid(String bssid) {
            this.bssid = bssid;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder productCode(String productCode) {
            this.productCode = productCode;
            return this;
        }

        public Builder appTypeCode(String appTypeCode) {
            this.appTypeCode = appTypeCode;
            return this;
        }

        public Builder security(boolean security) {
            this.security = security;
            return this;
        }

        /**
         * Sets only SSID and password; any BSSID already on the builder is kept.
         */
        public Builder routerInfo(String ssid, String password) {
            this.ssid = ssid;
            this.password = password;
            return this;
        }

        /**
         * Sets the BSSID first, then reuses the two-value form for SSID and password.
         * routerInfo("home", "aa:bb", "pw") leaves all three set.
         */
        public Builder routerInfo(String ssid, String bssid, String password) {
            this.bssid = bssid;
            return routerInfo(ssid, password);
        }

        public Builder uplusIds(java.util.List<String> uplusIds) {
            // Null stays null; otherwise it makes a fresh ArrayList copy, so later edits to the
            // caller's list don't reach the builder.
            this.uplusIds = uplusIds == null ? null : new java.util.ArrayList<>(uplusIds);
            return this;
        }

        @Override
        public SmartLinkBindInfo build() {
            return new SmartLinkBindInfo(this);
        }
    }
}
