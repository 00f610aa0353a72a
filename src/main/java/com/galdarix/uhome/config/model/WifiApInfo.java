/*
 * Immutable description of one access point reported by a device: its SSID, its signal power and
 * its encryption type.
 */
package com.galdarix.uhome.config.model;

/**
 * One access point that a device in soft AP mode sees.
 */
public class WifiApInfo {

    /**
     * All three fields are final and set only by the constructor, so an instance never changes
     * after it is built; no argument is checked, so any of them may be null.
     */
    private final String ssid;
    private final int power;
    private final EncryptionType encryptionType;

    public WifiApInfo(String ssid, int power, EncryptionType encryptionType) {
        this.ssid = ssid;
        this.power = power;
        this.encryptionType = encryptionType;
    }

    public String getSsid() {
        return ssid;
    }

    public int getPower() {
        return power;
    }

    public EncryptionType getEncryptionType() {
        return encryptionType;
    }

    @Override
    public String toString() {
        return "WifiApInfo{" +
                "ssid=" + ssid +
                ", power=" + power +
                ", encryptionType=" + encryptionType +
                '}';
    }
}
