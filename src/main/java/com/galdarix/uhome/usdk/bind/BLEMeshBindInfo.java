/*
 * Mesh bind info with nothing beyond BaseBleBindInfo, built through its Builder. rebuild() passes
 * this instance to a new Builder so that a copy can be changed and built again.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * Bind info of a BLE mesh device.
 */
@Keep
public class BLEMeshBindInfo extends BaseBleBindInfo<BLEMeshBindInfo.Builder> {

    private BLEMeshBindInfo(Builder builder) {
        super(builder);
    }

    @Override
    public Builder rebuild() {
        return new Builder(this);
    }

    @Keep
    public static final class Builder extends BleBindInfoBuilder<Builder, BLEMeshBindInfo> {

        public Builder() {
        }

        public Builder(BLEMeshBindInfo info) {
            super(info);
        }

        @Override
        public BLEMeshBindInfo build() {
            return new BLEMeshBindInfo(this);
        }
    }
}
