/*
 * Holds the cloud connection state as a string plus an integer error code, read from the JSON keys
 * state and errNo, and hands itself to a new CloudStateNotifyHandler.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.cloud.notify.CloudStateNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/** 云连接状态json格式. */
public class CloudStateNotify extends BasicNotify {

    /** 当前云连接状态. */
    @JSONField(name = "state")
    private String state;

    /** 错误码. */
    @JSONField(name = "errNo")
    private int errNo;

    /**
     * Protected, so only this package and subclasses can create instances directly.
     */
    protected CloudStateNotify() {
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Defaults to 0 when errNo is missing from the JSON.
     */
    public int getErrNo() {
        return errNo;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        return new CloudStateNotifyHandler();
    }

    @Override
    public String toString() {
        return "CloudStateNotify{" +
                "state=" + state +
                ", errNo=" + errNo +
                '}';
    }
}
