/*
 * Mutable holder for start-up credentials: app ID, app key and secret key; user ID, token and
 * client ID; plus a gateway key and secret. Every field starts as null and is set only through its
 * own setter, with no validation or defaults.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public class uSDKStartInfo {
    private String appID;
    private String appKey;
    private String secretKey;
    private String userID;
    private String userToken;
    private String userClientID;

    /**
     * The gateway pair is independent of the app and user fields; nothing here requires it to be
     * set.
     */
    private String gatewayKey;
    private String gatewaySecret;

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserClientID() {
        return userClientID;
    }

    public void setUserClientID(String userClientID) {
        this.userClientID = userClientID;
    }

    public String getGatewayKey() {
        return gatewayKey;
    }

    public void setGatewayKey(String gatewayKey) {
        this.gatewayKey = gatewayKey;
    }

    public String getGatewaySecret() {
        return gatewaySecret;
    }

    public void setGatewaySecret(String gatewaySecret) {
        this.gatewaySecret = gatewaySecret;
    }

    @Override
    public String toString() {
        // Prints all eight fields, each in single quotes, so an unset field shows as 'null'.
        return "uSDKStartInfo{" +
                "appID='" + appID + '\'' +
                ", appKey='" + appKey + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", userID='" + userID + '\'' +
                ", userToken='" + userToken + '\'' +
                ", userClientID='" + userClientID + '\'' +
                ", gatewayKey='" + gatewayKey + '\'' +
                ", gatewaySecret='" + gatewaySecret + '\'' +
                '}';
    }
}
