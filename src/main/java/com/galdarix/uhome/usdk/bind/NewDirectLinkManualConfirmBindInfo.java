/*
 * Bind info that adds no fields to BaseBleBindInfo. All its values come through the inherited
 * builder setters; build() turns the Builder into this type, and rebuild() turns an instance back
 * into a prefilled Builder.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * Bind info of a direct-link device the user confirms on the device.
 */
@Keep
public class NewDirectLinkManualConfirmBindInfo extends BaseBleBindInfo<NewDirectLinkManualConfirmBindInfo.Builder> {

    private NewDirectLinkManualConfirmBindInfo(Builder builder) {
        super(builder);
    }

    @Override
    public Builder rebuild() {
        return new Builder(this);
    }

    @Keep
    public static final class Builder extends BleBindInfoBuilder<Builder, NewDirectLinkManualConfirmBindInfo> {

        public Builder() {
        }

        public Builder(NewDirectLinkManualConfirmBindInfo info) {
            super(info);
        }

        @Override
        public NewDirectLinkManualConfirmBindInfo build() {
            return new NewDirectLinkManualConfirmBindInfo(this);
        }
    }
}
