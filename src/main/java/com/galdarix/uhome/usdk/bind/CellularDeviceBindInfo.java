/*
 * Bind info that adds a module ID to the common BaseBindInfo fields, built through its nested
 * Builder. rebuild copies an existing instance, base fields through super and the module ID
 * directly, into a new Builder, so a changed copy can be built while the original object is left
 * as it is.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public class CellularDeviceBindInfo extends BaseBindInfo<CellularDeviceBindInfo.Builder> {
    @Keep
    private String moduleID;                        //模组ID

    @Keep
    protected CellularDeviceBindInfo(Builder builder) {
        super(builder);
        // Copied from the builder when the object is constructed, so later changes to the builder
        // do not affect this instance.
        moduleID = builder.moduleID;
    }

    @Keep
    public String getModuleID() {
        return moduleID;
    }

    @Override
    @Keep
    public Builder rebuild() {
        return new Builder(this);
    }

    @Keep
    public static class Builder extends BaseBindInfo.BindInfoBuilder<Builder, CellularDeviceBindInfo> {
        @Keep
        private String moduleID;

        @Keep
        public Builder() {

        }

        @Keep
        private Builder(CellularDeviceBindInfo bindInfo) {
            super(bindInfo);
            // Private copy constructor, reachable only through rebuild. Without this line the
            // module ID would be lost from rebuilt copies.
            this.moduleID = bindInfo.moduleID;
        }

        @Keep
        public Builder moduleID(String moduleID) {
            this.moduleID = moduleID;
            return this;
        }

        @Override
        @Keep
        public CellularDeviceBindInfo build() {
            return new CellularDeviceBindInfo(this);
        }
    }
}
