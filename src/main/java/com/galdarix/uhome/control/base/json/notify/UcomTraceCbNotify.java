/*
 * Carries six JSON keys, subSys, module, devId, uplusId, ucomErrno and sysErrInfo, which fastjson
 * parses into plain fields with no validation. The class extends BasicNotify directly.
 * getNotifyHandler returns a UcomTraceNotifyHandler, and toString formats all six fields for logs.
 */
package com.galdarix.uhome.control.base.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.handler.UcomTraceNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class UcomTraceCbNotify extends BasicNotify {

    @JSONField(name = "subSys")
    private String subSys;

    @JSONField(name = "module")
    private String module;

    @JSONField(name = "devId")
    private String devId;

    @JSONField(name = "uplusId")
    private String uplusId;

    /**
     * An int, so a missing ucomErrno key leaves it at 0, and a zero code cannot be told apart from
     * an absent one.
     */
    @JSONField(name = "ucomErrno")
    private int ucomErrno;

    /**
     * Free-form text. It stays null when the key is absent.
     */
    @JSONField(name = "sysErrInfo")
    private String sysErrInfo;

    public String getSubSys() {
        return subSys;
    }

    public void setSubSys(String subSys) {
        this.subSys = subSys;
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

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public int getUcomErrno() {
        return ucomErrno;
    }

    public void setUcomErrno(int ucomErrno) {
        this.ucomErrno = ucomErrno;
    }

    public String getSysErrInfo() {
        return sysErrInfo;
    }

    public void setSysErrInfo(String sysErrInfo) {
        this.sysErrInfo = sysErrInfo;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // Creates a fresh handler per call. The notification keeps no reference to it.
        return new UcomTraceNotifyHandler();
    }

    @Override
    public String toString() {
        // ucomErrno is wrapped in quotes like the string fields, and a null string prints as
        // 'null' inside its quotes.
        return "UcomTraceCbNotify{" +
                "subSys='" + subSys + '\'' +
                ", module='" + module + '\'' +
                ", devId='" + devId + '\'' +
                ", uplusId='" + uplusId + '\'' +
                ", ucomErrno='" + ucomErrno + '\'' +
                ", sysErrInfo='" + sysErrInfo + '\'' +
                '}';
    }
}
