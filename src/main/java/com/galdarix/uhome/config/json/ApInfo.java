/*
 * One access point as fastjson maps it from the device reply. Each JSONField name fixes the JSON
 * key, so renaming a Java field leaves the wire format unchanged.
 */
package com.galdarix.uhome.config.json;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One access point the device sees, from softap_get_config_info_resp.
 */
public class ApInfo {

    @JSONField(name = "ssid")
    private String ssid;

    /**
     * Left at 0 when the reply omits the key, as is encryptionType, since both are primitive ints.
     */
    @JSONField(name = "power")
    private int power;

    @JSONField(name = "encryptionType")
    private int encryptionType;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getEncryptionType() {
        return encryptionType;
    }

    public void setEncryptionType(int encryptionType) {
        this.encryptionType = encryptionType;
    }

    @Override
    public String toString() {
        return "ApInfo{" +
                "ssid=" + ssid +
                ", power=" + power +
                ", encryptionType=" + encryptionType +
                '}';
    }
}
