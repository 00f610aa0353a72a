/*
 * Response model for a device firmware-upgrade status query, with the device ID, an upgrade error
 * number and a status code, mapped from JSON by fastjson on top of the common BasicResp fields.
 */
package com.galdarix.uhome.control.cloud.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

public class FetchFotaStatusResp extends BasicResp {

    @JSONField(name = "devId")
    private String devId;

    @JSONField(name = "upgradeErrNo")
    private int upgradeErrNo;

    /**
     * Filled from the JSON key "upgradeStatus", not "status", so renaming the field alone does not
     * change the wire name.
     */
    @JSONField(name = "upgradeStatus")
    private int status;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getUpgradeErrNo() {
        return upgradeErrNo;
    }

    public void setUpgradeErrNo(int upgradeErrNo) {
        this.upgradeErrNo = upgradeErrNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "FetchFotaStatusResp{" +
                "devId=" + devId +
                ", status=" + status +
                '}';
    }
}
