/*
 * Carries one data-card expiry notice as plain mutable fields with unchecked setters.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 流量卡到期提醒; noticeType 1 is about to expire, dueTime in ms.
 */
public class FlowNoticeInfo {

    private String idStr;
    private int noticeType;
    private String systemName;
    /**
     * A long, so millisecond values beyond the int range fit; it is 0 when never set.
     */
    private long dueTime;
    /**
     * Held apart from dueTime; no code here compares dueTime with the clock to set it, so the two
     * can disagree unless the caller keeps them in step.
     */
    private boolean due;

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public long getDueTime() {
        return dueTime;
    }

    public void setDueTime(long dueTime) {
        this.dueTime = dueTime;
    }

    public boolean isDue() {
        return due;
    }

    public void setDue(boolean due) {
        this.due = due;
    }
}
