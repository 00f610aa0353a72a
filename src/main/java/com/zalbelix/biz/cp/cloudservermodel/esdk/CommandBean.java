/*
 * Holds the fields of one device command as mutable strings with plain getters and setters, with
 * no validation or defaults, so every unset field reads as null. Three of its fields share names
 * with fields in EsdkLTMMBean, but nothing here links the two classes or copies values between
 * them.
 */
package com.zalbelix.biz.cp.cloudservermodel.esdk;

/**
 * @dec 设备指令bean
 */
public class CommandBean {

    private String imuCode;

    private String controllerModel;

    private String controllerSetBackwaterTemp;

    private String controllerSwitch;

    //设备型号的子标识
    private String subCode;

    private String id;

    public String getImuCode() {
        return imuCode;
    }

    public void setImuCode(String imuCode) {
        this.imuCode = imuCode;
    }

    public String getControllerModel() {
        return controllerModel;
    }

    public void setControllerModel(String controllerModel) {
        this.controllerModel = controllerModel;
    }

    public String getControllerSetBackwaterTemp() {
        return controllerSetBackwaterTemp;
    }

    public void setControllerSetBackwaterTemp(String controllerSetBackwaterTemp) {
        this.controllerSetBackwaterTemp = controllerSetBackwaterTemp;
    }

    public String getControllerSwitch() {
        return controllerSwitch;
    }

    public void setControllerSwitch(String controllerSwitch) {
        this.controllerSwitch = controllerSwitch;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
