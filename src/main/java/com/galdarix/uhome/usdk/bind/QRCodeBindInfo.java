/*
 * Carries a device QR code string as the only value beyond the base bind info. It flows from the
 * Builder into the final field by build() and back by rebuild().
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * Bind info from a device QR code.
 */
@Keep
public class QRCodeBindInfo extends BaseBindInfo<QRCodeBindInfo.Builder> {
    private final String qrCode;

    private QRCodeBindInfo(Builder builder) {
        super(builder);
        qrCode = builder.qrCode;
    }

    public String getQRCode() {
        return qrCode;
    }

    @Override
    public Builder rebuild() {
        return new Builder(this);
    }

    @Keep
    public static final class Builder extends BindInfoBuilder<Builder, QRCodeBindInfo> {
        private String qrCode;

        public Builder() {
        }

        public Builder(QRCodeBindInfo info) {
            super(info);
            qrCode = info.qrCode;
        }

        /**
         * Stored as given; nothing here parses or checks the QR content.
         */
        public Builder qrCode(String qrCode) {
            this.qrCode = qrCode;
            return this;
        }

        @Override
        public QRCodeBindInfo build() {
            return new QRCodeBindInfo(this);
        }
    }
}
