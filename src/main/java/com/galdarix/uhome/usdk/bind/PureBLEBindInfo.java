/*
 * Bind info that adds nothing to BaseBleBindInfo. Its Builder only converts between the inherited
 * builder values and this type, in both directions.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * Bind info of a device reached over BLE alone.
 */
@Keep
public class PureBLEBindInfo extends BaseBleBindInfo<PureBLEBindInfo.Builder> {

    private PureBLEBindInfo(Builder builder) {
        super(builder);
    }

    @Override
    public Builder rebuild() {
        return new Builder(this);
    }

    @Keep
    public static final class Builder extends BleBindInfoBuilder<Builder, PureBLEBindInfo> {

        public Builder() {
        }

        public Builder(PureBLEBindInfo info) {
            super(info);
        }

        @Override
        public PureBLEBindInfo build() {
            return new PureBLEBindInfo(this);
        }
    }
}
