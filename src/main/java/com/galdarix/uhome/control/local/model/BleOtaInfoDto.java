/*
 * Pairs an OTA file with the cloud FOTAInfo that describes it. The constructor fixes the FOTAInfo,
 * and the file is attached later through setOtaFile. Every other getter forwards straight to that
 * FOTAInfo, so passing a null FOTAInfo to the constructor makes those getters throw
 * NullPointerException.
 */
package com.galdarix.uhome.control.local.model;

import com.galdarix.uhome.control.cloud.api.FOTAInfo;

import java.io.File;

public class BleOtaInfoDto {
    /**
     * Stays null until setOtaFile is called, because the constructor does not set it.
     */
    private File otaFile;
    private FOTAInfo fotaInfo;

    public BleOtaInfoDto(FOTAInfo fotaInfo) {
        this.fotaInfo = fotaInfo;
    }

    public File getOtaFile() {
        return otaFile;
    }

    public void setOtaFile(File otaFile) {
        this.otaFile = otaFile;
    }

    public boolean isNeedFota() {
        return fotaInfo.isNeedFOTA();
    }

    public int getSize() {
        return fotaInfo.getSize();
    }

    public String getCurrentVersion() {
        return fotaInfo.getCurrentVersion();
    }

    public String getNewVersion() {
        return fotaInfo.getNewVersion();
    }

    public String getNewVersionDescription() {
        return fotaInfo.getNewVersionDescription();
    }

    public String getModel() {
        return fotaInfo.getModel();
    }

    public int getTimeoutInterval() {
        return fotaInfo.getTimeoutInterval();
    }

    public String getUpgradePackageURL() {
        return fotaInfo.getUpgradePackageURL();
    }

    public String getDigestAlg() {
        return fotaInfo.getDigestAlg();
    }

    public String getDigest() {
        return fotaInfo.getDigest();
    }

    public String getKeyAlg() {
        return fotaInfo.getKeyAlg();
    }

    public String getKey() {
        return fotaInfo.getKey();
    }

    public FOTAInfo getFotaInfo() {
        return fotaInfo;
    }

    @Override
    public String toString() {
        // fotaInfo is printed through its own toString, so its text depends on that class.
        return "BleOtaInfoDto{" +
                "otaFile=" + otaFile +
                ", fotaInfo=" + fotaInfo +
                '}';
    }
}
