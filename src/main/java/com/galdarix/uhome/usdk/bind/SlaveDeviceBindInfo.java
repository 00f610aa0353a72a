/*
 * Holds a master uSDKDevice with the uplusId, product code and extend info for binding devices
 * behind it. The values are set on the Builder and fixed by build(), and rebuild() copies them
 * back into a new Builder. The master device is stored by reference, so the info, its builders and
 * the caller all point at the same device object.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * Bind info of sub-devices behind a master (gateway) device.
 */
@Keep
public class SlaveDeviceBindInfo extends BaseBindInfo<SlaveDeviceBindInfo.Builder> {
    /**
     * The same instance passed to the builder is kept here, not a copy.
     */
    private final com.galdarix.uhome.usdk.api.uSDKDevice masterDevice;
    private final String uplusId;
    private final String productCode;
    private final String extendInfo;

    /**
     * Called only from build(); each field is taken from the builder as it is, null included.
     */
    private SlaveDeviceBindInfo(Builder builder) {
        super(builder);
        masterDevice = builder.masterDevice;
        uplusId = builder.uplusId;
        productCode = builder.productCode;
        extendInfo = builder.extendInfo;
    }

    public com.galdarix.uhome.usdk.api.uSDKDevice getMasterDevice() {
        return masterDevice;
    }

    public String getUplusID() {
        return uplusId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    @Override
    public Builder rebuild() {
        return new Builder(this);
    }

    @Keep
    public static final class Builder extends BindInfoBuilder<Builder, SlaveDeviceBindInfo> {
        /**
         * Fields mirror the info's one for one; the copy constructor and the private info
         * constructor must both be updated when one is added.
         */
        private com.galdarix.uhome.usdk.api.uSDKDevice masterDevice;
        private String uplusId;
        private String productCode;
        private String extendInfo;

        public Builder() {
        }

        /**
         * Prefills every field from an existing info, so rebuild() followed by one setter changes
         * just that value.
         */
        public Builder(SlaveDeviceBindInfo info) {
            super(info);
            masterDevice = info.masterDevice;
            uplusId = info.uplusId;
            productCode = info.productCode;
            extendInfo = info.extendInfo;
        }

        public Builder masterDevice(com.galdarix.uhome.usdk.api.uSDKDevice masterDevice) {
            this.masterDevice = masterDevice;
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

        public Builder extendInfo(String extendInfo) {
            this.extendInfo = extendInfo;
            return this;
        }

        @Override
        public SlaveDeviceBindInfo build() {
            return new SlaveDeviceBindInfo(this);
        }
    }
}
