/*
 * Holds the parameters for a Bluetooth-advertising bind and adds no fields to the BLE base.
 * Instances come only from the Builder, and rebuild copies an instance back into a Builder so it
 * can be changed and built again.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * 蓝牙广播绑定的参数信息
 */

@Keep
public class BLEAdvBindInfo extends BaseBleBindInfo<BLEAdvBindInfo.Builder> {
    private BLEAdvBindInfo(Builder builder) {
        super(builder);
    }

    /**
     * Returns a new Builder seeded from this object; the object itself is left unchanged.
     */
    @Override
    public Builder rebuild() {
        return new Builder(this);
    }

    /**
     * 蓝牙广播绑定参数对象的构造器
     */
    public static final class Builder extends BleBindInfoBuilder<Builder, BLEAdvBindInfo> {

        public Builder() {
            super();
        }

        public Builder(BLEAdvBindInfo info) {
            super(info);
        }

        @Override
        public BLEAdvBindInfo build() {
            return new BLEAdvBindInfo(this);
        }
    }
}
