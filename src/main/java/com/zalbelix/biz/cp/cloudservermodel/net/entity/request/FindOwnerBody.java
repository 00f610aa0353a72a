/*
 * Collects the owner search filters: the project and owner ids, two int flags, a time range as
 * Strings, a charging method and a name, each with a plain getter and setter.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.request;

/**
 * 业主查询条件.
 */
public class FindOwnerBody {

    private int projectId;
    private String ownerId;
    /**
     * isArrears, offline and chargingMethod are primitive ints, so an unset filter reads as 0 and
     * cannot be told apart from an explicit 0.
     */
    private int isArrears;
    private int offline;
    /**
     * Both times are kept as text; this class neither parses them nor checks that startTime comes
     * before endTime.
     */
    private String startTime;
    private String endTime;
    private int chargingMethod;
    private String ownerName;

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getIsArrears() {
        return isArrears;
    }

    public void setIsArrears(int isArrears) {
        this.isArrears = isArrears;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getChargingMethod() {
        return chargingMethod;
    }

    public void setChargingMethod(int chargingMethod) {
        this.chargingMethod = chargingMethod;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
}
