/*
 * Holds four values read from a bind response, namely bindCode, sessionKey, factor and token, with
 * each one mapped by fastjson to the JSON key of the same name.
 */
package com.galdarix.library.sumhttp.bean.dto;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * BindInfo dto
 */
public class BindInfoDTO {
    /**
     * bindCode
     */
    @JSONField(name = "bindCode")
    private Long bindCode;

    /**
     * sessionKey
     */
    @JSONField(name = "sessionKey")
    private String sessionKey;

    /**
     * factor
     */
    @JSONField(name = "factor")
    private String factor;

    /**
     * token
     */
    @JSONField(name = "token")
    private String token;

    public BindInfoDTO() {
    }

    public Long getBindCode() {
        return bindCode;
    }

    public String getFactor() {
        return factor;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getToken() {
        return token;
    }

    public void setBindCode(Long bindCode) {
        this.bindCode = bindCode;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // bindCode is printed without quotes, so an unset value shows as bindCode=null. The three
        // string fields are quoted.
        return "BindInfoDTO{" +
                "bindCode=" + bindCode +
                ", sessionKey='" + sessionKey + '\'' +
                ", factor='" + factor + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
