/*
 * Mutable holder of four string fields (imuCode, runModel, setTempAir, switchStatus), read and
 * written only through plain getters and setters; nothing is parsed or checked, so any field left
 * unset stays null.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

public class AddHistoryInfo {

    private String imuCode;
    private String runModel;
    private String setTempAir;
    private String switchStatus;
    /**
     * The explicit no-argument constructor lets callers create an empty instance and then fill it
     * through the setters.
     */
    public AddHistoryInfo() {
    }

    public String getImuCode() {
        return imuCode;
    }

    public void setImuCode(String imuCode) {
        this.imuCode = imuCode;
    }

    public String getRunModel() {
        return runModel;
    }

    public void setRunModel(String runModel) {
        this.runModel = runModel;
    }

    public String getSetTempAir() {
        return setTempAir;
    }

    public void setSetTempAir(String setTempAir) {
        this.setTempAir = setTempAir;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

}
