package com.zalbelix.biz.cp.market_new.entity;

/**
 * What a chart page gets through initData: the token.
 */
public class WebLoadEntity {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
