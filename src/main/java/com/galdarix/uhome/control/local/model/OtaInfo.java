/*
 * Keeps an OTA target version and file path and compares other dotted version strings against the
 * target. The two-argument constructor parses the target once into softVersionArray by stripping a
 * leading e_ and splitting on dots. compareVersion parses its argument the same way and compares
 * the two part by part. The no-argument constructor leaves softVersionArray null, and
 * setOtaTargetVer does not parse again, so the array matches the string only while
 * setSoftVersionArray keeps the two in step.
 */
package com.galdarix.uhome.control.local.model;

import java.util.Arrays;

@Deprecated
public class OtaInfo {
    private static final String VERSION_PREFIX = "e_";

    private String otaTargetVer;
    private String otaFilePath;
    private int[] softVersionArray;

    public OtaInfo() {
    }

    public OtaInfo(String otaTargetVer, String otaFilePath) {
        this.otaTargetVer = otaTargetVer;
        this.otaFilePath = otaFilePath;
        this.softVersionArray = parseVersion(otaTargetVer);
    }

    public static String stripPrefix(String version){
        // A null or empty version returns null, which parseVersion then passes on as null.
        if(version == null || "".equals(version)) return null;
        // For example, "e_1.2.3" becomes "1.2.3"; a version without the prefix passes through
        // unchanged.
        if(version.startsWith(VERSION_PREFIX)) return version.replace(VERSION_PREFIX,"");
        return version;
    }

    public String getOtaTargetVer() {
        return otaTargetVer;
    }

    public void setOtaTargetVer(String otaTargetVer) {
        this.otaTargetVer = otaTargetVer;
    }

    public String getOtaFilePath() {
        return otaFilePath;
    }

    public void setOtaFilePath(String otaFilePath) {
        this.otaFilePath = otaFilePath;
    }

    public void setSoftVersionArray(int[] softVersionArray) {
        this.softVersionArray = softVersionArray;
    }

    private int[] parseVersion(String version){
        version=stripPrefix(version);
        if(version == null) return null;
        String[] versions = version.split("\\.");
        int[] result = new int[versions.length];
        for(int i = 0;i<versions.length;i++){
            // A part that is not a whole number, e.g. the "2a" in "1.2a", makes Integer.valueOf
            // throw NumberFormatException.
            result[i] = Integer.valueOf(versions[i]);
        }
        return result;
    }

    // 1: target is newer, -1: target is older, 0: equal, -2: not comparable
    public int compareVersion(String targetVersion){
        int[] target = parseVersion(targetVersion);
        if(target == null) return -2;
        // Versions with different part counts are treated as not comparable; e.g. a target of
        // "1.2.3" against a stored 1.2 gives -2.
        if(this.softVersionArray.length!=target.length) return -2;
        for(int i= 0;i<this.softVersionArray.length;i++){
            // The first part that differs decides the result; e.g. with a stored 1.2.3, the target
            // "1.3.0" returns 1 at the second part.
            if(target[i]>this.softVersionArray[i]) return 1;
            if(target[i]<this.softVersionArray[i]) return -1;
        }
        return 0;
    }

    public int[] getSoftVersionArray(){
        return softVersionArray;
    }

    @Override
    public String toString() {
        return "OtaInfo{" +
                "otaTargetVer='" + otaTargetVer + '\'' +
                ", otaFilePath='" + otaFilePath + '\'' +
                ", softVersionArray=" + Arrays.toString(softVersionArray) +
                '}';
    }
}
