/*
 * One cleaning record, as a paged list item: the system name, a numeric cleanStatus with the
 * server's statusName text for it, the creation time and the user's phone number.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 清洗记录.
 */
public class ClearHistoryInfo extends BasePageInfo {

    private String systemName;
    /**
     * The code and its text arrive together, so a screen can show statusName without mapping
     * cleanStatus itself.
     */
    private int cleanStatus;
    private String statusName;
    /**
     * The time is kept as the string sent; nothing is parsed here.
     */
    private String createTime;
    private String userPhone;

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public int getCleanStatus() {
        return cleanStatus;
    }

    public void setCleanStatus(int cleanStatus) {
        this.cleanStatus = cleanStatus;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
