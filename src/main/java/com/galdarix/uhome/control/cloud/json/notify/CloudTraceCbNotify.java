/*
 * Holds a cloud trace callback. Fastjson fills the trace id, bid, bname, sys and an int code from
 * the JSON keys named in the annotations. getNotifyHandler then hands the message to
 * CloudTraceNotifyHandler.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.cloud.notify.CloudTraceNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * Trace callback from the cloud (cloud_trace_cb_notify).
 */
public class CloudTraceCbNotify extends BasicNotify {

    /**
     * traceId and the other Strings are null when their keys are absent from the callback.
     */
    @JSONField(name = "traceId")
    private String traceId;

    @JSONField(name = "bid")
    private String bid;

    @JSONField(name = "bname")
    private String bname;

    @JSONField(name = "sys")
    private String sys;

    /**
     * code is an int, so a callback without this key reads as 0.
     */
    @JSONField(name = "code")
    private int code;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // Each call builds a fresh CloudTraceNotifyHandler; no handler instance is cached in this
        // object.
        return new CloudTraceNotifyHandler();
    }

    @Override
    public String toString() {
        // All five fields are printed, Strings as sent and absent ones as null.
        return "CloudTraceCbNotify{" +
                "traceId=" + traceId +
                ", bid=" + bid +
                ", bname=" + bname +
                ", sys=" + sys +
                ", code=" + code +
                '}';
    }
}
