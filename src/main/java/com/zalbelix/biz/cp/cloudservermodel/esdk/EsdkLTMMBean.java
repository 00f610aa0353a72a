/*
 * Extends the common device bean with controller and temperature readings, each kept as a string,
 * so values pass through unparsed. Callers fill it through setters; nothing here converts units or
 * checks ranges, and unset fields stay null.
 */
package com.zalbelix.biz.cp.cloudservermodel.esdk;

/**
 * @dec 设备控制模块bean
 */
public class EsdkLTMMBean extends EsdkBaseBean {

    /**
     * Shares this name with a field in CommandBean, but the two classes have no common supertype
     * besides Object.
     */
    private String controllerSetBackwaterTemp;

    private String ambientTemp;

    private String effluentTempAir;

    private String backwaterTempAir;

    private String controllerSwitch;

    private String controllerModel;

    public String getControllerSetBackwaterTemp() {
        return controllerSetBackwaterTemp;
    }

    public void setControllerSetBackwaterTemp(String controllerSetBackwaterTemp) {
        this.controllerSetBackwaterTemp = controllerSetBackwaterTemp;
    }

    public String getAmbientTemp() {
        return ambientTemp;
    }

    public void setAmbientTemp(String ambientTemp) {
        this.ambientTemp = ambientTemp;
    }

    public String getEffluentTempAir() {
        return effluentTempAir;
    }

    public void setEffluentTempAir(String effluentTempAir) {
        this.effluentTempAir = effluentTempAir;
    }

    public String getBackwaterTempAir() {
        return backwaterTempAir;
    }

    public void setBackwaterTempAir(String backwaterTempAir) {
        this.backwaterTempAir = backwaterTempAir;
    }

    public String getControllerSwitch() {
        return controllerSwitch;
    }

    public void setControllerSwitch(String controllerSwitch) {
        this.controllerSwitch = controllerSwitch;
    }

    public String getControllerModel() {
        return controllerModel;
    }

    public void setControllerModel(String controllerModel) {
        this.controllerModel = controllerModel;
    }

    @Override
    public String toString() {
        // Prints only the six fields declared in this class. Inherited fields such as deviceId and
        // mac are left out, so beans from different devices can print identically, and null fields
        // appear as 'null' inside the quotes.
        return "EsdkLTMMBean{" +
                "controllerSetBackwaterTemp='" + controllerSetBackwaterTemp + '\'' +
                ", ambientTemp='" + ambientTemp + '\'' +
                ", effluentTempAir='" + effluentTempAir + '\'' +
                ", backwaterTempAir='" + backwaterTempAir + '\'' +
                ", controllerSwitch='" + controllerSwitch + '\'' +
                ", controllerModel='" + controllerModel + '\'' +
                '}';
    }
}
