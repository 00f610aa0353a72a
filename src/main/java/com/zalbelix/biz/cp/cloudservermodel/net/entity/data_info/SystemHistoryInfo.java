/*
 * Represents one system operation record as a BasePageInfo subclass with a long time and two
 * Strings.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 系统操作记录.
 */
public class SystemHistoryInfo extends BasePageInfo {

    /**
     * A long, so an unset time reads as 0; any date formatting happens outside this class.
     */
    private long createTime;
    private String message;
    private String mobile;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
