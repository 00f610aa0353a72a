/*
 * Response whose JSON payload is a bare string, mapped onto productCode through the JSONField
 * name. create builds a response in code with retCode "00000" and retInfo "成功" instead of parsing
 * one.
 */
package com.galdarix.library.sumhttp.response;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 获取产品码
 */
public class ProductCodeResponse extends CommonResponse {
    @JSONField(name = "payload")
    private String productCode;

    /**
     * A null productCode is accepted and stored as is; only the two result fields are fixed.
     */
    public static ProductCodeResponse create(String productCode) {
        ProductCodeResponse response = new ProductCodeResponse();
        response.setProductCode(productCode);

        response.setRetCode("00000");
        response.setRetInfo("成功");
        return response;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @Override
    public String toString() {
        // retCode and retInfo are read directly, as fields inherited from CommonResponse.
        return "BindInfoResponse{" +
                "retCode='" + retCode + '\'' +
                ", retInfo='" + retInfo + '\'' +
                ", payload=" + productCode +
                '}';
    }
}
