/*
 * Describes a device operation as an op string plus a list of OperArgs, serialized by fastjson and
 * named device_oper_req; unlike the other requests in these files it extends BasicOpReq.
 */
package com.galdarix.uhome.control.base.json.req;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.OperArgs;

import java.util.List;

public class DeviceOperReq extends BasicOpReq {
    /**
     * 操作字符串
     */
    @JSONField(name = "op")
    private String op;

    /**
     * 操作参数列表
     */
    @JSONField(name = "args")
    private List<OperArgs> args;

    public String getOp() {
        return op;
    }

    /**
     * TextUtils.isEmpty rejects both null and "", so setOp("") throws IllegalArgumentException and
     * leaves the previous op in place.
     */
    public void setOp(String op) {
        if (TextUtils.isEmpty(op)) throw new IllegalArgumentException("DeviceOperReq op should not be null");
        this.op = op;
    }

    public List<OperArgs> getArgs() {
        return args;
    }

    /**
     * Only null is rejected; an empty list is accepted, and the field keeps the same list
     * reference that the caller passed in.
     */
    public void setArgs(List<OperArgs> args) {
        if (args == null) throw new IllegalArgumentException("DeviceOperReq args should not be null");
        this.args = args;
    }

    @Override
    public String toString() {
        // args is null-guarded because a new object has not yet been through setArgs.
        return "DeviceOperReq{" +
                super.toString() +
                ", op=" + op +
                ", args=" + (args == null ? "null" : args.toString()) +
                '}';
    }

    @Override
    protected String protocol() {
        return "device_oper_req";
    }
}
