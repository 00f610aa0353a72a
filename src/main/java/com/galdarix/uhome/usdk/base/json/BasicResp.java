/*
 * Response message whose sn, errNo and reason fields are filled from the JSON keys of the same
 * names; handle() routes every response to the ResponseHandler singleton.
 */
package com.galdarix.uhome.usdk.base.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.handler.ResponseHandler;

public class BasicResp extends InComing {

    @JSONField(name = "sn")
    private int sn;
    @JSONField(name = "reason")
    private int reason;
    @JSONField(name = "errNo")
    private int errNo;

    /**
     * createResponseByErrorConst calls newInstance, which needs a public no-arg constructor.
     */
    public BasicResp() {
    }

    /**
     * Builds a response in code rather than from JSON; reason is always 0 here.
     */
    public BasicResp(int sn, int errNo) {
        this.sn = sn;
        this.errNo = errNo;
        this.reason = 0;
    }

    public int getErrNo() {
        return errNo;
    }

    public int getReason() {
        return reason;
    }

    public int getSn() {
        return sn;
    }

    @Override
    public void handle() {
        ResponseHandler.getInstance().handle(this);
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        return "BasicResp{" +
                "sn=" + sn +
                ", errNo=" + errNo +
                ", reason=" + reason +
                '}';
    }
}
