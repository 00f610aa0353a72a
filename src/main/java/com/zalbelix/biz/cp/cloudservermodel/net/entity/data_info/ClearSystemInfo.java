/*
 * Mutable record of one system's cleaning state on top of the BasePageInfo base: an imuCode, three
 * int status codes, a status text, a system name and a selection flag, each with plain accessors.
 * The int codes read 0 until set and are stored without any range check.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

public class ClearSystemInfo extends BasePageInfo {

    private String imuCode;
    private int cleanStatus;
    private int ifCleanStatus;
    private int systemStatus;
    private String statusInfo;
    private String systemName;
    /**
     * Selection flag exposed as isSelect()/setSelect(); it is kept next to the status codes but is
     * independent of them.
     */
    private boolean isSelect;

    public int getIfCleanStatus() {
        return ifCleanStatus;
    }

    public void setIfCleanStatus(int ifCleanStatus) {
        this.ifCleanStatus = ifCleanStatus;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getCleanStatus() {
        return cleanStatus;
    }

    public void setCleanStatus(int cleanStatus) {
        this.cleanStatus = cleanStatus;
    }

    public int getSystemStatus() {
        return systemStatus;
    }

    public void setSystemStatus(int systemStatus) {
        this.systemStatus = systemStatus;
    }


    public String getImuCode() {
        return imuCode;
    }

    public void setImuCode(String imuCode) {
        this.imuCode = imuCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
