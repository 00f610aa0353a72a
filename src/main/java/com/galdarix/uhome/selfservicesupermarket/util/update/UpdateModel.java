/*
 * Holds the server's answer about the newest app version, which UpdateAndroid reads to decide
 * whether and how to offer the update.
 */
package com.galdarix.uhome.selfservicesupermarket.util.update;

import java.io.Serializable;

/**
 * 版本更新: the newest version and where to fetch it.
 */
public class UpdateModel implements Serializable {
    /**
     * Kept as text; UpdateAndroid parses it as an integer and compares it with the installed
     * version code.
     */
    private String versionCode;
    private String versionName;
    private String url;
    private String content;
    /**
     * The value "1" makes the update dialog not cancelable and drops its later button; any other
     * value, or null, leaves the update optional.
     */
    private String force;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }
}
