/*
 * Plain holder for the two ids a pure BLE device reports after its security auth. Both start null
 * until the setters fill them, and toString prints both.
 */
package com.galdarix.uhome.config.entity;

/**
 * The ids a pure BLE device reports after its security auth.
 */
public class BleAuthResult {

    private String devId;
    private String uplusId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    @Override
    public String toString() {
        return "BleAuthResult{" +
                "devId=" + devId +
                ", uplusId=" + uplusId +
                '}';
    }
}
