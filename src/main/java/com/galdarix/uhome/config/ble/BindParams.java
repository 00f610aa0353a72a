package com.galdarix.uhome.config.ble;

/**
 * The device a simple BLE config is for: its device id and BLE device id.
 */
public class BindParams {

    private String devId;
    private String bleDevId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    @Override
    public String toString() {
        return "BindParams{" +
                "devId=" + devId +
                ", bleDevId=" + bleDevId +
                '}';
    }
}
