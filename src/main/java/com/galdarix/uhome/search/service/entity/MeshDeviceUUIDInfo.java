/*
 * Mesh device UUID data read from JSON by fastjson, with @JSONField mapping snake_case keys onto
 * m-prefixed fields. The last three fields are marked deserialize = false, so JSON never fills
 * them and only their setters do. After parsing, decodeProperties turns the Base64 text of company
 * id and reserved into UTF-8 strings in place. Call it once, since a second call would try to
 * decode text that is already decoded.
 */
package com.galdarix.uhome.search.service.entity;

import android.os.Build;
import android.util.Base64;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.annotation.Keep;

import java.nio.charset.StandardCharsets;

@Keep
public final class MeshDeviceUUIDInfo {

    @JSONField(name = "company_id")
    private String mCompanyId;

    @JSONField(name = "product_id")
    private String mProductCode;

    @JSONField(name = "mac")
    private String mMac;

    @JSONField(name = "version")
    private int mVersion;

    /**
     * Read from is_silence as an int.
     */
    @JSONField(name = "is_silence")
    private int mSilence;

    @JSONField(name = "bit_reserved")
    private int mBitReserved;

    @JSONField(name = "reserved")
    private String mReserved;

    /**
     * Skipped during JSON parsing and filled only by setLongProductCode; it is separate from the
     * parsed product_id.
     */
    @JSONField(deserialize = false)
    private String mLongProductCode;

    @JSONField(deserialize = false)
    private String devUuid;

    @JSONField(deserialize = false)
    private String typeId;

    public void setProductCode(String productCode) {
        mProductCode = productCode;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(String mCompanyId) {
        this.mCompanyId = mCompanyId;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public String getLongProductCode() {
        return mLongProductCode;
    }

    public void setLongProductCode(String mLongProductCode) {
        this.mLongProductCode = mLongProductCode;
    }

    public String getMac() {
        return mMac;
    }

    public void setMac(String mac) {
        this.mMac = mac;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        this.mVersion = version;
    }

    public int getSilence() {
        return mSilence;
    }

    public void setSilence(int silence) {
        this.mSilence = silence;
    }

    public int getBitReserved() {
        return mBitReserved;
    }

    public void setBitReserved(int bitReserved) {
        this.mBitReserved = bitReserved;
    }

    public String getReserved() {
        return mReserved;
    }

    public void setReserved(String reserved) {
        this.mReserved = reserved;
    }

    public String getDevUuid() {
        return devUuid;
    }

    public void setDevUuid(String devUuid) {
        this.devUuid = devUuid;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Replaces both fields in place; each keeps its original text when decoding fails.
     */
    public void decodeProperties() {
        setCompanyId(decodeProperty(this.mCompanyId));
        setReserved(decodeProperty(this.mReserved));
    }

    /**
     * Null or blank input comes back unchanged. Base64.decode with flag 0 uses Android's default
     * alphabet, and input it rejects throws IllegalArgumentException, which is logged before the
     * original text is returned. From KITKAT on the charset constant is used; older versions use
     * the charset name, whose checked exception the same catch handles.
     */
    private String decodeProperty(String content) {
        if (StringUtil.isNullOrBlank(content)) {
            return content;
        }
        try {
            byte[] bytes = Base64.decode(content, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return new String(bytes, StandardCharsets.UTF_8);
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            uSDKLogger.e("Decode content: %s error", content, e.getMessage());
        }

        return content;
    }

    /**
     * Prints all ten fields, including those JSON never fills, with nulls shown as the text null.
     */
    @Override
    public String toString() {
        return "MeshDeviceUUIDInfo{" +
                "mCompanyId=" + mCompanyId +
                ", mProductCode=" + mProductCode +
                ", mMac=" + mMac +
                ", mVersion=" + mVersion +
                ", mSilence=" + mSilence +
                ", mBitReserved=" + mBitReserved +
                ", mReserved='" + mReserved +
                ", mLongProductCode=" + mLongProductCode +
                ", devUuid=" + devUuid +
                ", typeId=" + typeId +
                "}";
    }

}
