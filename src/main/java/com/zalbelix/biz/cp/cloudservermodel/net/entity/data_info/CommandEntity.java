/*
 * Command payload for one inner unit, filled field by field or built by convert from an InnerInfo.
 * convert derives the composite id, maps the int switch status to "ON"/"OFF", turns run mode and
 * wind speed into codes through ModeUtils lookups, and copies the temperature and the auxiliary
 * heat setting unchanged. The mute setting goes through getMuteControl, which turns a digit string
 * into a word, and toString prints the fields.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

public class CommandEntity {
    private String id;// INNER   设备id   包括内机（子code） 外机备用
    private String mac;// INNER  主机Id
    private int healthyFlag;
    private String subId;// INNER   STRING   子机号
    private String switchStatus;
    private String runMode;
    /**
     * The set temperature as a double; convert copies it unchanged from
     * InnerInfo.getTempSetting().
     */
    private double temperature;
    private String windSpeed;
    private String electricAuxiliaryHeatSwitch;
    private String muteControl;

    public int getHealthyFlag() {
        return healthyFlag;
    }

    public void setHealthyFlag(int healthyFlag) {
        this.healthyFlag = healthyFlag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getRunMode() {
        return runMode;
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getElectricAuxiliaryHeatSwitch() {
        return electricAuxiliaryHeatSwitch;
    }

    public void setElectricAuxiliaryHeatSwitch(String electricAuxiliaryHeatSwitch) {
        this.electricAuxiliaryHeatSwitch = electricAuxiliaryHeatSwitch;
    }

    public String getMuteControl() {
        return muteControl;
    }

    public void setMuteControl(String muteControl) {
        this.muteControl = muteControl;
    }

    /**
     * Builds the id as imei + "_INNER_" + subCode, so imei "A1" and subCode "3" give "A1_INNER_3",
     * while mac keeps the bare imei and subId keeps the bare subCode.
     */
    public static CommandEntity convert(InnerInfo cmdInnerInfo) {
        CommandEntity command = new CommandEntity();
        command.setId(cmdInnerInfo.getImei() + "_INNER_" + cmdInnerInfo.getSubCode());
        command.setMac(cmdInnerInfo.getImei()); //主机ID
        command.setHealthyFlag(cmdInnerInfo.getHealthyFlag());
        command.setRunMode(ModeUtils.WORKMODE.fromTypeName(cmdInnerInfo.getRunMode()).getCode()); //运行模式
        // Any non-zero switch status becomes "ON": 1 and 2 both give "ON", and only 0 gives "OFF".
        command.setSwitchStatus(cmdInnerInfo.getSwitchStatus() == 0 ? "OFF" : "ON");
        command.setWindSpeed(ModeUtils.WINDLEVEL.fromTypeName(cmdInnerInfo.getWindSpeed()).getCode());
        command.setSubId(cmdInnerInfo.getSubCode());
        command.setTemperature(cmdInnerInfo.getTempSetting());
        command.setElectricAuxiliaryHeatSwitch(cmdInnerInfo.getElectricAuxiliaryHeatSwitch()); //电辅热开关

        //静音
        if (!getMuteControl(cmdInnerInfo).equals("")) command.setMuteControl(getMuteControl(cmdInnerInfo));
        // When the input mute value is null the helper returns "", so muteControl is never set and
        // stays null in the returned command.
        return command;
    }

    /**
     * Maps the raw mute string: "0" to "OFF", "1" to "Mutex", "2" to "Strong", and any other
     * non-null string, such as "3" or "", to "0". A null input skips the switch and returns "",
     * never null, so callers can call equals on the result.
     */
    static String getMuteControl(InnerInfo cmdInnerInfo) {
        String muteControl = "";
        if (cmdInnerInfo.getMuteControl() != null)
            switch (cmdInnerInfo.getMuteControl()) {
                case "0":
                    muteControl = "OFF";
                    break;
                case "1":
                    muteControl = "Mutex";
                    break;
                case "2":
                    muteControl = "Strong";
                    break;
                default:
                    muteControl = "0";
            }
        return muteControl;
    }

    /**
     * Lists every field except healthyFlag.
     */
    @Override
    public String toString() {
        return "CommandEntity{" +
                "id='" + id + '\'' +
                ", mac='" + mac + '\'' +
                ", subId='" + subId + '\'' +
                ", switchStatus='" + switchStatus + '\'' +
                ", runMode='" + runMode + '\'' +
                ", temperature=" + temperature +
                ", windSpeed='" + windSpeed + '\'' +
                ", electricAuxiliaryHeatSwitch='" + electricAuxiliaryHeatSwitch + '\'' +
                ", muteControl='" + muteControl + '\'' +
                '}';
    }
}
