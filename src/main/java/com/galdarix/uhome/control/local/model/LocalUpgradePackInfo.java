/*
 * A fastjson bean. Each of the three string fields is bound by @JSONField to the JSON key of the
 * same name, and the getters and setters only read and write those fields.
 */
package com.galdarix.uhome.control.local.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The upgrade package of a module local upgrade: url, target version and file signature.
 */
public class LocalUpgradePackInfo {

    @JSONField(name = "url")
    private String url;

    @JSONField(name = "softVer")
    private String softVer;

    @JSONField(name = "fileSign")
    private String fileSign;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSoftVer() {
        return softVer;
    }

    public void setSoftVer(String softVer) {
        this.softVer = softVer;
    }

    public String getFileSign() {
        return fileSign;
    }

    public void setFileSign(String fileSign) {
        this.fileSign = fileSign;
    }

    @Override
    public String toString() {
        // Fields are printed as they are, so a field the JSON left out shows as the text null.
        return "LocalUpgradePackInfo{" +
                "url=" + url +
                ", softVer=" + softVer +
                ", fileSign=" + fileSign +
                '}';
    }
}
