/*
 * One message as ApiService.getMessageList returns it, filled by Gson from JSON keys equal to the
 * field names.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.result;

/**
 * 消息; status "0" unread.
 */
public class MsgListResult {

    /**
     * taskId and createTime are longs, so a missing key gives 0, not null.
     */
    private long taskId;
    private String title;
    private String content;
    private long createTime;
    /**
     * status is a String, so test "0".equals(status); that also handles a null status, which a
     * missing key leaves.
     */
    private String status;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
