/*
 * Describes a bind for devices that need no Wi-Fi, adding no fields to what BaseBleBindInfo holds.
 * Its Builder only forwards to BleBindInfoBuilder, and rebuild() passes this instance to the
 * public copy constructor so a changed copy can be built.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * device information not need wifi
 *
 * 无需wifi的设备绑定信息
 */
@Keep
public final class WithoutWifiBindInfo extends BaseBleBindInfo<WithoutWifiBindInfo.Builder> {

    /**
     * Private, so instances come only from Builder.build().
     */
    private WithoutWifiBindInfo(Builder builder) {
        super(builder);
    }

    /**
     * rebuild builder
     *
     * 重建builder
     *
     * @return builder,builder
     */
    @Override
    @Keep
    public Builder rebuild() {
        return new Builder(this);
    }

    /**
     * builder of class
     */
    @Keep
    public static final class Builder extends BleBindInfoBuilder<Builder, WithoutWifiBindInfo> {

        @Keep
        public Builder() {
        }

        @Keep
        public Builder(WithoutWifiBindInfo info) {
            super(info);
        }

        @Override
        @Keep
        public WithoutWifiBindInfo build() {
            return new WithoutWifiBindInfo(this);
        }

    }
}
