/*
 * Carries a slave device bind result, parsed from the JSON key info as a SlaveDeviceBindInfo
 * object, and routes it to a new BusinessMsgNotifyHandler.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.cloud.notify.BusinessMsgNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/** 其他业务的返回结果. */
public class BusinessMsgNotify extends BasicNotify {

    /**
     * 从设备绑定信息.
     */
    @JSONField(name = "info")
    private SlaveDeviceBindInfo info;

    /**
     * Returns null when the JSON had no info key, so callers must check it before reading bind
     * details.
     */
    public SlaveDeviceBindInfo getInfo() {
        return info;
    }

    public void setInfo(SlaveDeviceBindInfo info) {
        this.info = info;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        return new BusinessMsgNotifyHandler();
    }

    @Override
    public String toString() {
        return "BusinessMsgNotify{" +
                "info=" + info +
                '}';
    }
}
