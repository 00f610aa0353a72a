/*
 * A mutable bean describing a BLE OTA check: the version on the device, the version to move to,
 * whether an upgrade is needed, and text about the new version. toString renders all four values
 * for logging.
 */
package com.galdarix.uhome.control.local.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
 public class BleOtaInfo {

    private String currentVersion;

    private String targetVersion;

    /**
     * Defaults to false, so a fresh instance reports that no upgrade is needed until
     * setNeedOta(true) is called.
     */
    private boolean needOta;

    private String newVersionDescription;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public boolean isNeedOta() {
        return needOta;
    }

    public void setNeedOta(boolean needOta) {
        this.needOta = needOta;
    }

    public String getNewVersionDescription() {
        return newVersionDescription;
    }

    public void setNewVersionDescription(String newVersionDescription) {
        this.newVersionDescription = newVersionDescription;
    }

    @Override
    public String toString() {
        // The needOta value is printed under the key isNeedOTA and quoted like a string, so search
        // logs for that key rather than the field name.
        return "BleOtaInfo{" +
                "currentVersion='" + currentVersion + '\'' +
                ", targetVersion='" + targetVersion + '\'' +
                ", isNeedOTA='" + needOta + '\'' +
                ", newVersionDescription='" + newVersionDescription + '\'' +
                '}';
    }
}
