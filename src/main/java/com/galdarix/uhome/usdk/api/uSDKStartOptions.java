/*
 * Immutable start options built through a nested Builder: area, feature value, app ID and key, and
 * a flag for BLE-controllable device search. The outer class has only getters. build copies the
 * builder's current values into a new instance, so later builder changes do not affect options
 * already built.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public class uSDKStartOptions {
    private int area;
    private int features;
    private String appID;
    private String appKey;
    private boolean bleSearchControllable;

    public int getArea() {
        return area;
    }

    public int getFeatures() {
        return features;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Reports the flag the builder set through isBleSearchControllableDevice, which is true unless
     * turned off.
     */
    public boolean isBleSearchControllableDevice2() {
        return bleSearchControllable;
    }

    @Override
    public String toString() {
        return "uSDKStartOptions{" +
                "area=" + area +
                ", features=" + features +
                ", appID='" + appID + '\'' +
                ", appKey='" + appKey + '\'' +
                ", isBleSearchControllableDevice=" + bleSearchControllable +
                '}';
    }

    @Keep
    public static class Builder{
        /**
         * Defaults when unset: area 0, features 0, no app ID or key, and BLE search on.
         */
        private int area = 0;
        private int features = 0;
        private String appID;
        private String appKey;

        private boolean bleSearchControllable = true;
        @Keep
        public Builder setArea(int area) {
            this.area = area;
            return this;
        }
        @Keep
        public Builder isBleSearchControllableDevice(boolean bleSearchControllable) {
            this.bleSearchControllable = bleSearchControllable;
            return this;
        }
        @Keep
        public Builder setAppID(String appID) {
            this.appID = appID;
            return this;
        }
        @Keep
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }
        @Keep
        public Builder setFeatures(int features) {
            this.features = features;
            return this;
        }
        @Keep
        public uSDKStartOptions build(){
            // Writes the private fields directly, which the enclosing class allows; one builder
            // can produce several independent option objects.
            uSDKStartOptions options = new uSDKStartOptions();
            options.area = area;
            options.features = features;
            options.appID = appID;
            options.appKey = appKey;
            options.bleSearchControllable = bleSearchControllable;
            return options;
        }
    }
}
