/*
 * Mutable bean of six string fields (devId, bleDevId, progress, result, state and stateCode), each
 * with its own getter and setter and none validated, so any may be null. toString quotes every
 * field, so a null one prints as devId='null'.
 */
package com.galdarix.uhome.search.service.entity;

public class UpdateRouterSsidPassword {
    private String devId;
    private String bleDevId;
    private String progress;
    private String result;
    private String state;
    private String stateCode;

    //devId
    public String getDevId() {
        return devId;
    }
    public void setDevId(String devId) {
        this.devId = devId;
    }

    //bleDevId
    public String getBleDevId() {
        return bleDevId;
    }
    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    //progress
    public String getProgress() {
        return progress;
    }
    /**
     * progress is kept as text, not a number, so any numeric use needs parsing; the setter accepts
     * any string.
     */
    public void setProgress(String progress) {
        this.progress = progress;
    }

    //result
    public String getResult() {
        return result;
    }
    public void setResult(String result) {
        this.result = result;
    }

    //state
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }

    //stateCode
    public String getStateCode() {
        return stateCode;
    }
    /**
     * stateCode and state are set independently, so nothing here keeps the two in step.
     */
    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    @Override
    public String toString() {
        return "UpdateRouterSsidPassword{" +
                "devId='" + devId + '\'' +
                ", bleDevId='" + bleDevId + '\'' +
                ", progress='" + progress + '\'' +
                ", result='" + result + '\'' +
                ", state='" + state + '\'' +
                ", stateCode='" + stateCode + '\'' +
                '}';
    }
}
