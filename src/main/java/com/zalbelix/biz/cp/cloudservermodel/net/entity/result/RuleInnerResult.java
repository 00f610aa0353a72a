/*
 * Indoor unit entry that ApiService.getRuleAreaInner lists inside BaseResult. Gson fills each
 * field from the JSON key of the same name. Because the class implements Serializable, the object,
 * including the ids and check state set on it, can be passed whole through Java serialization.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.result;

import java.io.Serializable;

/**
 * 项目下的内机 with its area; firstId, secondId and uiCheck are set by the rule picker.
 */
public class RuleInnerResult implements Serializable {

    private int id;
    private int areaId;
    /**
     * firstId and secondId start at 0 unless the JSON or a caller sets them, so 0 is what an unset
     * pick reads as.
     */
    private int firstId;
    private int secondId;
    /**
     * Null when absent. ApiService.updateDeviceName sends a new value under the same parameter
     * name, machineRemarks.
     */
    private String machineRemarks;
    private int model;
    /**
     * A plain boolean, false until set. As a field of a Serializable class, it is kept when the
     * object is serialized.
     */
    private boolean uiCheck;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getFirstId() {
        return firstId;
    }

    public void setFirstId(int firstId) {
        this.firstId = firstId;
    }

    public int getSecondId() {
        return secondId;
    }

    public void setSecondId(int secondId) {
        this.secondId = secondId;
    }

    public String getMachineRemarks() {
        return machineRemarks;
    }

    public void setMachineRemarks(String machineRemarks) {
        this.machineRemarks = machineRemarks;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public boolean isUiCheck() {
        return uiCheck;
    }

    public void setUiCheck(boolean uiCheck) {
        this.uiCheck = uiCheck;
    }
}
