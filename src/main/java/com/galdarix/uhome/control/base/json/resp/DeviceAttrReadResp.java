/*
 * Holds the reply to an attribute read on top of BasicResp: the value, a code, a span string, a
 * boardSpan int and an invalidCode. fastjson reads each field from its @JSONField key. The
 * accessors only store and return fields.
 */
package com.galdarix.uhome.control.base.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to device_attr_read_req.
 */
public class DeviceAttrReadResp extends BasicResp {

    /**
     * value, code, span and invalidCode are strings with no parsing, and each stays null when its
     * key is missing from the reply.
     */
    @JSONField(name = "value")
    private String value;

    @JSONField(name = "code")
    private String code;

    @JSONField(name = "span")
    private String span;

    /**
     * boardSpan is the only primitive field here, so a reply without it leaves 0.
     */
    @JSONField(name = "boardSpan")
    private int boardSpan;

    @JSONField(name = "invalidCode")
    private String invalidCode;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSpan() {
        return span;
    }

    public void setSpan(String span) {
        this.span = span;
    }

    public int getBoardSpan() {
        return boardSpan;
    }

    public void setBoardSpan(int boardSpan) {
        this.boardSpan = boardSpan;
    }

    public String getInvalidCode() {
        return invalidCode;
    }

    public void setInvalidCode(String invalidCode) {
        this.invalidCode = invalidCode;
    }

    @Override
    public String toString() {
        return "DeviceAttrReadResp{" +
                "value=" + value +
                ", code=" + code +
                ", span=" + span +
                ", boardSpan=" + boardSpan +
                ", invalidCode=" + invalidCode +
                '}';
    }
}
