/*
 * Adds the configurable device to bind parameters for Bluetooth binds. The builder sets the
 * device, and a rebuild copies it from an existing instance. A deprecated setter can still replace
 * the device after construction.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;

/**
 * 蓝牙绑定信息
 */
@Keep
public abstract class BaseBleBindInfo<B extends BaseBleBindInfo.BleBindInfoBuilder> extends BaseBindInfo<B> {

    private ConfigurableDevice mConfigurableDevice;

    protected BaseBleBindInfo(B builder) {
        super(builder);
        mConfigurableDevice = builder.mConfigurableDevice;
    }

    /**
     * 获得可配置设备
     *
     * @return 返回可配置设备对象
     */
    public ConfigurableDevice getConfigurableDevice() {
        return mConfigurableDevice;
    }

    /**
     * 设置可配置设备
     *
     * @deprecated
     * @param configurableDevice 可配置设备
     */
    @Deprecated
    public void setConfigurableDevice(ConfigurableDevice configurableDevice) {
        // Replaces the device on a built instance. Builders made afterwards through rebuild copy
        // the new value.
        this.mConfigurableDevice = configurableDevice;
    }

    public static abstract class BleBindInfoBuilder<B extends BaseBindInfo.BindInfoBuilder, I extends BaseBleBindInfo> extends BindInfoBuilder<B, I> {

        ConfigurableDevice mConfigurableDevice;

        public BleBindInfoBuilder() {
        }

        protected BleBindInfoBuilder(I info) {
            super(info);
            // The device reference is copied as-is, so the rebuilt info shares the same
            // ConfigurableDevice.
            this.mConfigurableDevice = info.getConfigurableDevice();
        }

        /**
         * 设置蓝牙绑定的可配置设备信息
         *
         * @param mConfigurableDevice 可配置设备
         * @return 返回蓝牙绑定信息的构造器
         */
        @Keep
        public B setConfigurableDevice(ConfigurableDevice mConfigurableDevice) {
            this.mConfigurableDevice = mConfigurableDevice;
            // Returns the concrete builder type through an unchecked cast so calls can be chained.
            return (B) this;
        }
    }
}
