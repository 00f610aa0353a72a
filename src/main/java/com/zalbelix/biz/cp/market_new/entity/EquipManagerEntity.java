/*
 * Holds a set of device counts by status as plain int fields, each with a getter and setter. Every
 * count reads 0 until set. Nothing here ties the status counts to deviceCount or keeps any of them
 * non-negative.
 */
package com.zalbelix.biz.cp.market_new.entity;

public class EquipManagerEntity {
   /**
    * Total device count; it is not computed from the status counts below, so their sum need not
    * match it.
    */
   private int deviceCount;
   private int errorCount;
   private int generalCount;
   private int lockCount;
   private int offCount;
   /**
    * offCount and offlineCount are separate values; setting one never changes the other.
    */
   private int offlineCount;
   private int onCount;
   private int saveCount;
   private int warnCount;

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getGeneralCount() {
        return generalCount;
    }

    public void setGeneralCount(int generalCount) {
        this.generalCount = generalCount;
    }

    public int getLockCount() {
        return lockCount;
    }

    public void setLockCount(int lockCount) {
        this.lockCount = lockCount;
    }

    public int getOffCount() {
        return offCount;
    }

    public void setOffCount(int offCount) {
        this.offCount = offCount;
    }

    public int getOfflineCount() {
        return offlineCount;
    }

    public void setOfflineCount(int offlineCount) {
        this.offlineCount = offlineCount;
    }

    public int getOnCount() {
        return onCount;
    }

    public void setOnCount(int onCount) {
        this.onCount = onCount;
    }

    public int getSaveCount() {
        return saveCount;
    }

    public void setSaveCount(int saveCount) {
        this.saveCount = saveCount;
    }

    public int getWarnCount() {
        return warnCount;
    }

    public void setWarnCount(int warnCount) {
        this.warnCount = warnCount;
    }
}
