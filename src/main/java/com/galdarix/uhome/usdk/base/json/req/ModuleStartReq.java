/*
 * Request sent under the tag module_start_req, carrying client, profile, app and SDK fields, each
 * under its annotated key; ProtocolProcessor pairs it with ModuleStartResp.
 */
package com.galdarix.uhome.usdk.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class ModuleStartReq extends BasicReq {

    /**
     * clientId, profileUrl and profileSavePath have no default and stay null until they are set.
     */
    @JSONField(name = "clientId")
    private String clientId;

    @JSONField(name = "profileUrl")
    private String profileUrl;

    @JSONField(name = "profileSavePath")
    private String profileSavePath;

    /**
     * The app and SDK strings start as empty strings, so an unset field goes out as an empty value
     * rather than null.
     */
    @JSONField(name = "appId")
    private String appId = "";

    @JSONField(name = "appKey")
    private String appKey = "";

    /**
     * SDK的类型
     */
    @JSONField(name = "sdkType")
    private String sdkType = "";

    /**
     * SDK的版本
     */
    @JSONField(name = "sdkVer")
    private String sdkVer = "";

    /**
     * App的版本
     */
    @JSONField(name = "appVer")
    private String appVer = "";

    /**
     * Stays 0 unless it is set.
     */
    @JSONField(name = "profileM_ApiLevel")
    private int profileM_ApiLevel;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getClientId() {
        return clientId;
    }

    public int getProfileM_ApiLevel() {
        return profileM_ApiLevel;
    }

    public String getProfileSavePath() {
        return profileSavePath;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getSdkType() {
        return sdkType;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    /**
     * buildJson uses this tag as the single top-level key of the JSON.
     */
    @Override
    public String protocol() {
        return "module_start_req";
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setProfileM_ApiLevel(int profileM_ApiLevel) {
        this.profileM_ApiLevel = profileM_ApiLevel;
    }

    public void setProfileSavePath(String profileSavePath) {
        this.profileSavePath = profileSavePath;
    }

    /**
     * The argument is stored in profileUrl and serialized under the key profileUrl.
     */
    public void setProfileUrl(String configUrl) {
        this.profileUrl = configUrl;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    /**
     * Lists every field, appKey among them, after the base class text that holds sn.
     */
    @Override
    public String toString() {
        return "ModuleStartReq{" +
                super.toString() +
                ", clientId=" + clientId +
                ", profileUrl=" + profileUrl +
                ", profileSavePath=" + profileSavePath +
                ", appId=" + appId +
                ", appKey=" + appKey +
                ", sdkType=" + sdkType +
                ", sdkVer=" + sdkVer +
                ", appVer=" + appVer +
                ", profileM_ApiLevel=" + profileM_ApiLevel +
                '}';
    }
}
