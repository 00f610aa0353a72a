/*
 * Base for bind parameters: it hands the builder's cs node and timeout to BindRequestBase and adds
 * optional NFC info. The nested builder copies the NFC info from an existing instance when
 * rebuilding.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.nfc.service.entity.NFCInfo;
import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * Bind Info
 */
@Keep
public abstract class BaseBindInfo<B extends BaseBindInfo.BindInfoBuilder> extends BindRequestBase<B> {

    protected NFCInfo nfcInfo;

    protected BaseBindInfo(B builder) {
        super(builder.mCsNode, builder.mTimeout);
        nfcInfo = builder.nfcInfo;
    }

    /**
     * 获取NFC信息
     *
     * @return NFC信息
     */
    @Keep
    public NFCInfo getNFCInfo() {
        return nfcInfo;
    }

    public static abstract class BindInfoBuilder<B extends BindInfoBuilder, I extends BaseBindInfo> extends Builder<B, I> {

        NFCInfo nfcInfo;

        protected BindInfoBuilder() {
        }

        protected BindInfoBuilder(I info) {
            super(info);
            // Rebuilding carries the NFC info over, so it survives unless nfcInfo is called again.
            this.nfcInfo = info.getNFCInfo();
        }

        /**
         * @param info NFC信息对象
         * @return 返回BaseBindInfo的构造器
         */
        @Keep
        public B nfcInfo(NFCInfo info) {
            this.nfcInfo = info;
            // This unchecked cast returns the concrete builder for chaining. It holds only when
            // each subclass passes itself as B.
            return (B) this;
        }
    }
}
