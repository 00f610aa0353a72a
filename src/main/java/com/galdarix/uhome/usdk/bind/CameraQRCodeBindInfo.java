/*
 * Holds the router SSID, password and BSSID, plus an uplusId, a product code and a QR image size,
 * for a camera bind by QR code. These are final fields filled from a Builder. A caller chains the
 * Builder's setters and calls build(), which passes the builder to the private constructor. The
 * constructor copies each value once, so later builder changes never reach an object already
 * built. rebuild() goes the other way: it seeds a new Builder with this object's values, so one
 * value can be changed and rebuilt without touching the original.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * Bind info of a camera that scans a QR code holding the router settings.
 */
@Keep
public class CameraQRCodeBindInfo extends BaseBindInfo<CameraQRCodeBindInfo.Builder> {
    private final String ssid;
    private final String password;
    private final String bssid;
    private final String uplusId;
    private final String productCode;
    private final String qrCodeImgSize;

    /**
     * Only build() reaches this. The base type takes its own values from the same builder, and the
     * six fields are copied as they stand, with no null or format check.
     */
    private CameraQRCodeBindInfo(Builder builder) {
        super(builder);
        ssid = builder.ssid;
        password = builder.password;
        bssid = builder.bssid;
        uplusId = builder.uplusId;
        productCode = builder.productCode;
        qrCodeImgSize = builder.qrCodeImgSize;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getBSSID() {
        return bssid;
    }

    public String getUplusID() {
        return uplusId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getQRCodeImgSize() {
        return qrCodeImgSize;
    }

    @Override
    public Builder rebuild() {
        // Returns a builder prefilled with this object's values, so a copy with one change is
        // rebuild().ssid(newSsid).build(). This instance stays as it was.
        return new Builder(this);
    }

    /**
     * Each setter returns this for chaining, and a field never set stays null in the built info.
     */
    @Keep
    public static final class Builder extends BindInfoBuilder<Builder, CameraQRCodeBindInfo> {
        private String ssid;
        private String password;
        private String bssid;
        private String uplusId;
        private String productCode;
        private String qrCodeImgSize;

        public Builder() {
        }

        /**
         * Used by rebuild(); super(info) carries over whatever the base builder keeps.
         */
        public Builder(CameraQRCodeBindInfo info) {
            super(info);
            ssid = info.ssid;
            password = info.password;
            bssid = info.bssid;
            uplusId = info.uplusId;
            productCode = info.productCode;
            qrCodeImgSize = info.qrCodeImgSize;
        }

        public Builder ssid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder bssid(String bssid) {
            this.bssid = bssid;
            return this;
        }

        public Builder uplusId(String uplusId) {
            this.uplusId = uplusId;
            return this;
        }

        public Builder productCode(String productCode) {
            this.productCode = productCode;
            return this;
        }

        public Builder qrCodeImgSize(String qrCodeImgSize) {
            this.qrCodeImgSize = qrCodeImgSize;
            return this;
        }

        @Override
        public CameraQRCodeBindInfo build() {
            // Each call makes a new info, so one builder can build several with different values
            // in between.
            return new CameraQRCodeBindInfo(this);
        }
    }
}
