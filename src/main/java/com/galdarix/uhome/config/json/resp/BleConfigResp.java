/*
 * Reply that fastjson fills with uplusId, channel, productCode, companyId and error under the same
 * JSON keys. The class holds no logic beyond accessors and toString.
 */
package com.galdarix.uhome.config.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to ble_config_req.
 */
public class BleConfigResp extends BasicResp {

    @JSONField(name = "uplusId")
    private String uplusId;

    /**
     * Kept as a string, not a number, as the reply sends it.
     */
    @JSONField(name = "channel")
    private String channel;

    @JSONField(name = "productCode")
    private String productCode;

    @JSONField(name = "companyId")
    private int companyId;

    /**
     * An error value of this reply alongside whatever BasicResp holds; a missing key leaves it and
     * companyId at 0.
     */
    @JSONField(name = "error")
    private int error;

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "BleConfigResp{" +
                "uplusId=" + uplusId +
                ", channel=" + channel +
                ", productCode=" + productCode +
                ", companyId=" + companyId +
                ", error=" + error +
                '}';
    }
}
