/*
 * Result of a firmware version check, built only through Builder from a DevCheckFWVerResp, since
 * the constructor is private. needFOTA is true exactly when the response carries a firmware block.
 * The current version and model are always copied, while the new version, package URL, digest,
 * key, timeout and size are filled only from that block. CloudDevice.upgradeFota hands an instance
 * back to the service to start a board upgrade.
 */
package com.galdarix.uhome.control.cloud.api;

import com.galdarix.uhome.control.cloud.json.resp.DevCheckFWVerResp;
import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public class FOTAInfo {
    
    /**
     * true，需要做FOTA false，不需要做FOTA，其它属性无效
     */
    private boolean needFOTA;
    @Keep
    private String currentVersion; // 当前版本，当needFOTA为false时，返回这参数代表模组的当前版本
    @Keep
    private String newVersion; // 新版本号
    private String newVersionDescription; // 新版本说明
    private String model; // 型号
    private int timeoutInterval; // 升级超时时间
    @Keep
    private String upgradePackageURL; // 升级包地址
    private String digestAlg; // 文件消息摘要算法名
    @Keep
    private String digest; // 文件摘要值
    private String keyAlg; // 文件摘要密钥算法
    private String key; // 文件密钥值
    private int size;//文件大小
    /**
     * Private, so instances come only from Builder.build.
     */
    private FOTAInfo() {
    }

    @Keep
    public boolean isNeedFOTA() {
        return needFOTA;
    }
    
    public void setNeedFOTA(boolean needFOTA) {
        this.needFOTA = needFOTA;
    }

    @Keep
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Keep
    public String getCurrentVersion() {
        return currentVersion;
    }
    
    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    @Keep
    public String getNewVersion() {
        return newVersion;
    }
    
    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    @Keep
    public String getNewVersionDescription() {
        return newVersionDescription;
    }
    
    public void setNewVersionDescription(String newVersionDescription) {
        this.newVersionDescription = newVersionDescription;
    }

    @Keep
    public String getModel() {
        return model;
    }
    
    public void setModel(String model) {
        this.model = model;
    }

    @Keep
    public int getTimeoutInterval() {
        return timeoutInterval;
    }
    
    public void setTimeoutInterval(int timeoutInterval) {
        this.timeoutInterval = timeoutInterval;
    }
    
    public String getUpgradePackageURL() {
        return upgradePackageURL;
    }
    
    public void setUpgradePackageURL(String upgradePackageURL) {
        this.upgradePackageURL = upgradePackageURL;
    }
    
    public String getDigestAlg() {
        return digestAlg;
    }
    
    public void setDigestAlg(String digestAlg) {
        this.digestAlg = digestAlg;
    }
    
    public String getDigest() {
        return digest;
    }
    
    public void setDigest(String digest) {
        this.digest = digest;
    }
    
    public String getKeyAlg() {
        return keyAlg;
    }
    
    public void setKeyAlg(String keyAlg) {
        this.keyAlg = keyAlg;
    }
    
    public String getKey() {
        return key;
    }
    
    public void setKey(String key) {
        this.key = key;
    }
    
    @Override
    public String toString() {
        // needFOTA is not printed; key and digest values are included as stored.
        return "FOTAInfo{" + "currentVersion='" + currentVersion + '\'' + ", " + "newVersion='" + newVersion + 
                '\'' + ", " + "newVersionDescription='" + newVersionDescription + '\'' + ", " + "model='" + model + '\'' + ", " + 
                "timeoutInterval=" + timeoutInterval + ", " + "upgradePackageURL='" + upgradePackageURL + '\'' + ", " + "digestAlg='" 
                + digestAlg + '\'' + ", " + "digest='" + digest + '\'' + ", " + "keyAlg='" + keyAlg + '\'' + ", " + "key='" + key + '\'' 
                + ", " + "size='" + size + '\'' + '}';
    }

    /**
     * withResponse returns the builder so it can be chained with build; build may be called again
     * and creates a new FOTAInfo each time.
     */
    public static class Builder {
        private DevCheckFWVerResp response;
    
        public Builder withResponse(DevCheckFWVerResp response) {
            this.response = response;
            return this;
        }
    
        public FOTAInfo build() {
            // No response yields null rather than an empty FOTAInfo, so callers must null-check
            // the result.
            if (response == null) {
                return null;
            }
            FOTAInfo fotaInfo = new FOTAInfo();
            // Copied whether or not an upgrade exists; when firmware is absent, these are the only
            // fields set.
            fotaInfo.setCurrentVersion(response.getVers());
            fotaInfo.setModel(response.getModel());
            DevCheckFWVerResp.Firmware firmware = response.getFirmware();
            // Only the presence of the firmware block decides needFOTA; its contents are not
            // checked.
            fotaInfo.setNeedFOTA(firmware != null);
            // Without firmware, the remaining fields keep their defaults: null strings, and 0 for
            // timeout and size.
            if (fotaInfo.isNeedFOTA()) {
                fotaInfo.setNewVersion(firmware.getVers());
                fotaInfo.setNewVersionDescription(firmware.getDesc());
                fotaInfo.setTimeoutInterval(firmware.getTimeout());
                fotaInfo.setUpgradePackageURL(firmware.getUrl());
                fotaInfo.setDigestAlg(firmware.getDigestAlg());
                fotaInfo.setDigest(firmware.getDigest());
                fotaInfo.setKeyAlg(firmware.getKeyAlg());
                fotaInfo.setKey(firmware.getKey());
                fotaInfo.setSize(firmware.getSize());
            }
            return fotaInfo;
        }
    }
}
