/*
 * Holds the configurable device list and router device for a one-key-connect bind, on top of the
 * settings BaseBindInfo keeps. Values are set on the fluent Builder, whose timeout starts at 90,
 * and copied into the info by build(). rebuild() turns an instance back into a Builder carrying
 * its timeout, list and router, so one field can be changed and a new instance built. Both
 * directions hand over the same list object rather than a copy.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;

import java.util.List;

/**
 * bind information for one key connect binding
 */
@Keep
public class OneKeyConnectBindInfo extends BaseBindInfo<OneKeyConnectBindInfo.Builder> {

    /**
     * Same list object that was passed to devicesInfo(); later changes to that list show through
     * getDevicesInfo().
     */
    private final List<ConfigurableDevice> devicesInfo;
    private final uSDKDevice routerDevice;
    protected OneKeyConnectBindInfo(Builder builder) {
        super(builder);
        this.devicesInfo = builder.devicesInfo;
        this.routerDevice = builder.routerDevice;
    }

    @Keep
    public List<ConfigurableDevice> getDevicesInfo() {
        return devicesInfo;
    }

    @Keep
    public uSDKDevice getRouterDevice() {
        return routerDevice;
    }

    @Override
    public Builder rebuild() {
        return new Builder(this);
    }

    /**
     * builder of class
     */
    @Keep
    public static final class Builder extends BaseBindInfo.BindInfoBuilder<Builder, OneKeyConnectBindInfo> {

        private List<ConfigurableDevice> devicesInfo;
        private uSDKDevice routerDevice;

        @Keep
        public Builder() {
            // Default used when timeout() is never called on a new builder.
            mTimeout = 90;
            this.devicesInfo = null;
            this.routerDevice = null;
        }

        @Keep
        private Builder(OneKeyConnectBindInfo info) {
            super(info);
            // Copied again after super(info), so the new builder starts from the value
            // getTimeout() reports.
            this.mTimeout = info.getTimeout();
            this.devicesInfo = info.devicesInfo;
            this.routerDevice = info.routerDevice;
        }

        @Override
        @Keep
        public Builder timeout(int timeout) {
            // Stored as given, with no range check here: for example 10 stays 10, 30 stays 30 and
            // 33 stays 33.
            mTimeout = timeout;
            // timeouts of 31 and 32 are raised to 32
            if (mTimeout > 30 &&
                    mTimeout <= 32) {
                mTimeout = 32;
            }
            return this;
        }

        @Keep
        public Builder devicesInfo(List<ConfigurableDevice> devicesInfo) {
            this.devicesInfo = devicesInfo;
            return this;
        }

        @Keep
        public Builder routerDevice(uSDKDevice routerDevice) {
            this.routerDevice = routerDevice;
            return this;
        }

        @Override
        @Keep
        public OneKeyConnectBindInfo build() {
            return new OneKeyConnectBindInfo(this);
        }
    }

}
