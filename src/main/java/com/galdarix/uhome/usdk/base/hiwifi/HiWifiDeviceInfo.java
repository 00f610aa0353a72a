/*
 * Immutable pair of a MAC and an SSID for a HiWifi device, with a toString that shows both fields.
 */
package com.galdarix.uhome.usdk.base.hiwifi;

public class HiWifiDeviceInfo {
    private final String mac;
    private final String ssid;

    public HiWifiDeviceInfo(String mac, String ssid) {
        this.mac = mac;
        this.ssid = ssid;
    }

    public String getMac() {
        return mac;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public String toString() {
        return "HiWifiDeviceInfo{mac=" + mac + ", ssid=" + ssid + "}";
    }
}
