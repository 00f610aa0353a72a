/*
 * Response carrying a ProductInfo under data, with validate deciding whether the result is usable.
 */
package com.galdarix.library.sumhttp.response;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * shorCode to longCode
 */
public class ShortCodeToLongCodeResponse extends CommonResponse implements Serializable {

    private ProductInfo data;

    public ProductInfo getData() {
        return data;
    }

    public void setData(ProductInfo data) {
        this.data = data;
    }

    /**
     * Prints only data, not the inherited retCode or retInfo.
     */
    @Override
    public String toString() {
        return "ShortCodeToLongCodeResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * True only when data exists and both typeId and productCode are non-empty. TextUtils.isEmpty
     * treats null and "" alike, and appTypeCode and midTypeCode may still be null.
     */
    public boolean validate() {
        if (data == null) {
            return false;
        } else {
            return !TextUtils.isEmpty(data.getTypeId()) && !TextUtils.isEmpty(data.getProductCode());
        }
    }
}
