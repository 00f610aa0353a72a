/*
 * Holds a device binding state and its error code as two ints from the JSON keys state and
 * stateCode, and routes the result to a new DeviceBindStateNotifyHandler.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.cloud.notify.DeviceBindStateNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/** 设备绑定状态json格式. */
public class DeviceBindStateNotify extends BasicNotify {

    /**
     * 返回的状态.
     */
    @JSONField(name = "state")
    private int state;

    /** 错误代码. */
    @JSONField(name = "stateCode")
    private int stateCode;

    /**
     * Both state and stateCode read 0 when their keys are missing, so a default cannot be told
     * apart from a reported 0.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler is created on every call.
        return new DeviceBindStateNotifyHandler();
    }

    @Override
    public String toString() {
        return "DeviceBindStateNotifyHandler{" +
                "state=" + state +
                ", stateCode=" + stateCode +
                '}';
    }
}
