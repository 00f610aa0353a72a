/*
 * Holds a firmware upgrade status report for one device, filled from the JSON keys devId,
 * upgradeErrNo and upgradeStatus, and supplies a new FotaStatusNotifyHandler to process it.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.cloud.notify.FotaStatusNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/** SDK上报的固件升级状态 json 格式. */
public class BoardFOTAStatusNotify extends BasicNotify {

    /** 设备ID. */
    @JSONField(name = "devId")
    private String devId;

    /** 详细错误原因. */
    @JSONField(name = "upgradeErrNo")
    private int errNum;

    /**
     * Filled from the JSON key upgradeStatus. If the key is absent the field keeps the int default
     * of 0, which cannot be told apart from a reported status of 0.
     */
    @JSONField(name = "upgradeStatus")
    private int status;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getErrNum() {
        return errNum;
    }

    public void setErrNum(int errNum) {
        this.errNum = errNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler instance is created on every call; none is cached in this object.
        return new FotaStatusNotifyHandler();
    }

    @Override
    public String toString() {
        return "BoardFOTAStatusNotify{" +
                "devId='" + devId + '\'' +
                ", errNum=" + errNum +
                ", status=" + status +
                '}';
    }
}
