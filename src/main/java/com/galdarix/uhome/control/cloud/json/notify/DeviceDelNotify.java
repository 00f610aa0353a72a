/*
 * Reports that a device was removed, carrying a module name, a device id, an error code and a
 * reason code from their JSON keys, and supplies a new DeviceDelNotifyHandler to process it.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.cloud.notify.DeviceDelNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class DeviceDelNotify extends BasicNotify {

    /**
     * 模块.
     */
    @JSONField(name = "module")
    private String module;

    /**
     * 设备ID.
     */
    @JSONField(name = "devId")
    private String devId;

    /**
     * 错误码.
     */
    @JSONField(name = "errNo")
    private int errNo;

    /**
     * Reason code from the JSON key reason, kept separate from errNo. Both ints read 0 when their
     * keys are absent.
     */
    @JSONField(name = "reason")
    private int reason;

    @Override
    protected NotifyHandler getNotifyHandler() {
        return new DeviceDelNotifyHandler();
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getErrNo() {
        return errNo;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // Lists all four fields and wraps the two strings in quotes, so a null string prints as
        // 'null' inside the quotes.
        return "DeviceDelNotify{" +
                "module='" + module + '\'' +
                ", devId='" + devId + '\'' +
                ", errNo=" + errNo +
                ", reason=" + reason +
                '}';
    }
}
