/*
 * Extends the BaseBleBindInfo values with a verification code kept as a String. build() carries it
 * from the Builder into the final field, and rebuild() carries it back, so an info can be copied
 * with only the code changed. No format or null check is made anywhere.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * Bind info of a direct-link device confirmed with the code it shows.
 */
@Keep
public class NewDirectLinkVerificationCodeBindInfo extends BaseBleBindInfo<NewDirectLinkVerificationCodeBindInfo.Builder> {
    private final String verificationCode;

    private NewDirectLinkVerificationCodeBindInfo(Builder builder) {
        super(builder);
        verificationCode = builder.verificationCode;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    @Override
    public Builder rebuild() {
        return new Builder(this);
    }

    @Keep
    public static final class Builder extends BleBindInfoBuilder<Builder, NewDirectLinkVerificationCodeBindInfo> {
        private String verificationCode;

        public Builder() {
        }

        public Builder(NewDirectLinkVerificationCodeBindInfo info) {
            super(info);
            verificationCode = info.verificationCode;
        }

        /**
         * Set this before build(); if it is never called, getVerificationCode() returns null.
         */
        public Builder verificationCode(String verificationCode) {
            this.verificationCode = verificationCode;
            return this;
        }

        @Override
        public NewDirectLinkVerificationCodeBindInfo build() {
            return new NewDirectLinkVerificationCodeBindInfo(this);
        }
    }
}
