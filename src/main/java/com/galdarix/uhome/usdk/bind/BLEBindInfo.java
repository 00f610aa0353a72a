/*
 * Holds a BLE bind request that also carries router credentials (SSID, BSSID and password), built
 * only through its Builder. rebuild copies the values back into a Builder for editing.
 */
package com.galdarix.uhome.usdk.bind;

/**
 * 需要接入WIFI进行绑定的请求
 */

public final class BLEBindInfo extends BaseBleBindInfo<BLEBindInfo.Builder> {

    /**
     * Wi-Fi账号信息
     */
    private String mSsid;

    /**
     * for bssid
     */
    private String mBssid;

    /**
     * Wi-Fi密码
     */
    private String mPassword;

    private BLEBindInfo(Builder builder) {
        super(builder);

        mSsid = builder.mSsid;
        mBssid = builder.mBssid;
        // A null password is stored as an empty string, so getPassword never returns null.
        mPassword = null == builder.mPassword ? "" : builder.mPassword;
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

    @Override
    public Builder rebuild() {
        return new Builder(this);
    }

    public static final class Builder extends BleBindInfoBuilder<Builder, BLEBindInfo> {

        private String mSsid = null;
        private String mBssid = null;
        private String mPassword = null;

        public Builder() {
        }

        /**
         * Copies the already-normalized values, so a rebuilt instance keeps the same BSSID and an
         * empty rather than null password.
         */
        public Builder(BLEBindInfo info) {
            super(info);

            mSsid = info.mSsid;
            mBssid = info.mBssid;
            mPassword = info.mPassword;
        }

        public Builder routerInfo(String ssid, String bssid, String pwd) {
            mSsid = ssid;
            // The BSSID is stored without colons and in upper case, so "aa:bb:cc:dd:ee:ff" becomes
            // "AABBCCDDEEFF". Null stays null.
            mBssid = null == bssid ? null : bssid.replace(":", "").toUpperCase();
            mPassword = pwd;
            return this;
        }

        @Override
        public BLEBindInfo build() {
            return new BLEBindInfo(this);
        }
    }
}
