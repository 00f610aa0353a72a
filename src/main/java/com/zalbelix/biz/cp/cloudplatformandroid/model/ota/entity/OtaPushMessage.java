package com.zalbelix.biz.cp.cloudplatformandroid.model.ota.entity;

import java.io.Serializable;

/**
 * The extra JSON of an OTA push: the task, its status ("0" manual, "1" automatic, "2" undone)
 * and, set by the receiver, the message text as update info.
 */
public class OtaPushMessage implements Serializable {

    private String taskId;
    private String status;
    private String extras;
    private String updateInfo;

    public String getTaskId() {
        return taskId;
    }

    public String getStatus() {
        return status;
    }

    public String getExtras() {
        return extras;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public String toString() {
        return "OtaPushMessage{taskId='" + taskId + "', status='" + status + "', extras='" + extras
                + "', updateInfo='" + updateInfo + "'}";
    }
}
