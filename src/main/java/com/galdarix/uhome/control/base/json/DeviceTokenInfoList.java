/*
 * Wraps the cloud's token list reply: the retCode and retInfo strings plus an array of
 * DeviceTokenInfo entries, each mapped by fastjson through its @JSONField name.
 */
package com.galdarix.uhome.control.base.json;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The device token list that the cloud returns; retCode 00000 means success.
 */
public class DeviceTokenInfoList {

    @JSONField(name = "retCode")
    private String retCode;

    @JSONField(name = "retInfo")
    private String retInfo;

    @JSONField(name = "tokenList")
    private DeviceTokenInfo[] tokenList;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    public DeviceTokenInfo[] getTokenList() {
        return tokenList;
    }

    public void setTokenList(DeviceTokenInfo[] tokenList) {
        this.tokenList = tokenList;
    }

    @Override
    public String toString() {
        // tokenList is an array, so string concatenation prints the array's default identity text
        // rather than its entries; a null array prints as null.
        return "DeviceTokenInfoList{" +
                "retCode=" + retCode +
                ", retInfo=" + retInfo +
                ", tokenList=" + tokenList +
                '}';
    }
}
