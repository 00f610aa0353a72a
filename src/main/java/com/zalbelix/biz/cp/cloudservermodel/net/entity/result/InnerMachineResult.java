/*
 * Carries one machine's record as plain fields with getters and setters and no logic. Besides the
 * descriptive fields it has two flags, check and isChoosed, that are stored independently, so
 * setting one never changes the other.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.result;

import java.io.Serializable;

public class InnerMachineResult implements Serializable {

    /**
     * The int fields id, systemInfoId and areaId default to 0 until set, so 0 cannot be told apart
     * from a value that was never set.
     */
    private int id;
    private String machineCode;
    private String machineRemarks;
    private String machineSn;
    private int systemInfoId;
    private String systemName;
    /**
     * Held as raw text; nothing here parses or validates it.
     */
    private String timeTaskSet;
    private String imuSerialCode;

    private int areaId;

    /**
     * Both flags start false; isCheck() returns check and isChoosed() returns isChoosed.
     */
    private boolean check;
    private boolean isChoosed;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getImuSerialCode() {
        return imuSerialCode;
    }

    public void setImuSerialCode(String imuSerialCode) {
        this.imuSerialCode = imuSerialCode;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    /**
     * The setter name drops the "is" prefix of the field while the getter keeps it, so the
     * accessor pair for this flag is isChoosed()/setChoosed().
     */
    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getMachineRemarks() {
        return machineRemarks;
    }

    public void setMachineRemarks(String machineRemarks) {
        this.machineRemarks = machineRemarks;
    }

    public String getMachineSn() {
        return machineSn;
    }

    public void setMachineSn(String machineSn) {
        this.machineSn = machineSn;
    }

    public int getSystemInfoId() {
        return systemInfoId;
    }

    public void setSystemInfoId(int systemInfoId) {
        this.systemInfoId = systemInfoId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getTimeTaskSet() {
        return timeTaskSet;
    }

    public void setTimeTaskSet(String timeTaskSet) {
        this.timeTaskSet = timeTaskSet;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }
}
