/*
 * Carries the router credentials, main gateway address, country, uplus id list, security and
 * background-timer flags, and IoT device identifiers for a SoftAp bind, on top of the settings
 * BaseBindInfo keeps. Values are set on the Builder and copied field by field into the info by
 * build(). rebuild() copies them back into a fresh Builder so one field can be changed and a new
 * instance built. The only changes made on the way are BSSID correction in the two BSSID setters
 * and a null password becoming an empty string at build time.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.library.common.util.NetUtil;

import java.util.List;

/**
 * 优联通绑定信息
 */
public class SoftApBindInfo extends BaseBindInfo<SoftApBindInfo.Builder> {

    /**
     * Router network the device is given; the BSSID has already passed through
     * NetUtil.correctBSSID in routerInfo.
     */
    private String mSsid;
    private String mBssid;
    /**
     * Never null after build: a missing password is stored as an empty string.
     */
    private String mPassword;
    private String mMainGatewayDomain;
    /**
     * Set only together with mMainGatewayDomain by mainGateway; it stays 0 when that call is never
     * made.
     */
    private int mMainGatewayPort;
    private String mCountry;
    /**
     * Same list object the builder held, so later changes to the caller's list show through
     * getUplusIds().
     */
    private List<String> mUplusIds;
    private boolean mSecurity;
    private boolean mTimerValidInBackground;
    /**
     * Written only through the deprecated iotDevBssid setter.
     */
    private String mIotDevBssid;
    private String mIotDeviceSSID;

    private SoftApBindInfo(Builder builder) {
        super(builder);
        mSsid = builder.mSsid;
        mBssid = builder.mBssid;
        // For example, routerInfo with a null password builds an info whose getPassword() is
        // empty, and rebuild() then carries that empty value rather than null.
        mPassword = builder.mPassword == null ? "" : builder.mPassword;
        mMainGatewayDomain = builder.mMainGatewayDomain;
        mMainGatewayPort = builder.mMainGatewayPort;
        mCountry = builder.mCountry;
        mUplusIds = builder.mUplusIds;
        mSecurity = builder.mSecurity;
        mTimerValidInBackground = builder.mTimerValidInBackground;
        mIotDevBssid = builder.mIotDevBssid;
        mIotDeviceSSID = builder.mIotDeviceSSID;
    }

    public String getIotDeviceSSID() {
        return mIotDeviceSSID;
    }

    public String getSsid() {
        return mSsid;
    }

    public String getBssid() {
        return mBssid;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getMainGatewayDomain() {
        return mMainGatewayDomain;
    }

    public int getMainGatewayPort() {
        return mMainGatewayPort;
    }

    public String getCountry() {
        return mCountry;
    }

    public List<String> getUplusIds() {
        return mUplusIds;
    }

    public boolean isSecurity() {
        return mSecurity;
    }

    public boolean isTimerValidInBackground() {
        return mTimerValidInBackground;
    }

    /**
     * 获取IoT设备BSSID
     */
    public String getIotDevBssid() {
        return mIotDevBssid;
    }

    /**
     * rebuild builder
     * 重建builder
     *
     * @return builder, builder
     */
    @Override
    public Builder rebuild() {
        return new Builder(this);
    }

    /**
     * builder of class
     */
    public static final class Builder extends BindInfoBuilder<Builder, SoftApBindInfo> {
        private String mSsid;
        private String mBssid;
        private String mPassword;
        private String mMainGatewayDomain;
        private int mMainGatewayPort;
        private String mCountry;
        private List<String> mUplusIds;
        private boolean mSecurity;
        private boolean mTimerValidInBackground;
        private String mIotDevBssid;
        private String mIotDeviceSSID;

        /**
         * Everything starts null, false or 0 except mTimerValidInBackground, which starts true;
         * mIotDeviceSSID keeps its field default of null.
         */
        public Builder() {
            mSsid = null;
            mBssid = null;
            mPassword = null;
            mMainGatewayDomain = null;
            mMainGatewayPort = 0;
            mCountry = null;
            mUplusIds = null;
            mSecurity = false;
            mTimerValidInBackground = true;
            mIotDevBssid = null;
        }

        /**
         * Copies every field, including the empty password produced by build, so rebuild().build()
         * yields the same values.
         */
        private Builder(SoftApBindInfo info) {
            super(info);
            mSsid = info.mSsid;
            mBssid = info.mBssid;
            mPassword = info.mPassword;
            mMainGatewayDomain = info.mMainGatewayDomain;
            mMainGatewayPort = info.mMainGatewayPort;
            mCountry = info.mCountry;
            mUplusIds = info.mUplusIds;
            mSecurity = info.mSecurity;
            mTimerValidInBackground = info.mTimerValidInBackground;
            mIotDevBssid = info.mIotDevBssid;
            mIotDeviceSSID = info.mIotDeviceSSID;
        }

        /**
         * The three router values are set in one call; the BSSID is corrected before it is stored,
         * while a null password is only replaced at build time.
         */
        public Builder routerInfo(String ssid, String bssid, String password) {
            this.mSsid = ssid;
            this.mBssid = NetUtil.correctBSSID(bssid);
            this.mPassword = password;
            return this;
        }

        /**
         * 设置IoT设备BSSID（已过期）
         */
        @Deprecated
        public Builder iotDevBssid(String bssid) {
            // Applies the same BSSID correction as routerInfo; no other setter writes this field.
            this.mIotDevBssid = NetUtil.correctBSSID(bssid);
            return this;
        }

        /**
         * 设置IoT设备SSID
         */
        public Builder iotDeviceSSID(String ssid) {
            this.mIotDeviceSSID = ssid;
            return this;
        }

        public Builder mainGateway(String domain, int port) {
            this.mMainGatewayDomain = domain;
            this.mMainGatewayPort = port;
            return this;
        }

        public Builder country(String country) {
            this.mCountry = country;
            return this;
        }

        /**
         * Stores the reference as given; null is allowed and is the default.
         */
        public Builder uplusIds(List<String> uplusIds) {
            this.mUplusIds = uplusIds;
            return this;
        }

        public Builder security(boolean security) {
            this.mSecurity = security;
            return this;
        }

        public Builder timerValidInBackground(boolean valid) {
            this.mTimerValidInBackground = valid;
            return this;
        }

        @Override
        public SoftApBindInfo build() {
            return new SoftApBindInfo(this);
        }
    }
}
