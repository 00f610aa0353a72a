/*
 * Holds a device online-state notification on top of BasicDeviceNotify, with elementAddr, state
 * and errNo mapped from JSON by fastjson. setState is the only setter that checks its input. It
 * accepts only values matching ProtocolConst.ONLINE_STATE_PATTERN and stores a normalised
 * STATUS_-prefixed form, which getState returns.
 */
package com.galdarix.uhome.control.base.json.notify;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.handler.DeviceStateNotifyHandler;
import com.galdarix.uhome.control.base.json.ProtocolConst;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;

public class DeviceStateNotify extends BasicDeviceNotify {

    @JSONField(name = "elementAddr")
    private int elementAddr;

    @JSONField(name = "state")
    private String state;

    @JSONField(name = "errNo")
    private int errNo;

    public int getElementAddr() {
        return elementAddr;
    }

    public void setElementAddr(int elementAddr) {
        this.elementAddr = elementAddr;
    }

    protected DeviceStateNotify() {
    }

    public String getState() {
        return state;
    }

    public void setState(String onlineState) {
        // matches requires the whole string to fit the pattern. On null, empty or non-matching
        // input the exception is thrown before state changes, so the old value stays. Example:
        // CONNECT_FAILED, if the pattern admits it, is stored as STATUS_OFFLINE. Passing
        // getState's result back in adds a second STATUS_ prefix unless the pattern rejects it.
        if (TextUtils.isEmpty(onlineState) || !onlineState.matches(ProtocolConst.ONLINE_STATE_PATTERN)) {
            throw new IllegalArgumentException("Invalid device onlineState:" + onlineState);
        }

        // a failed connection is reported as offline
        state = onlineState.equals("CONNECT_FAILED") ? "OFFLINE" : onlineState;

        // add the status prefix
        state = "STATUS_" + state;
    }

    public int getErrNo() {
        return errNo;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        return new DeviceStateNotifyHandler();
    }

    @Override
    public String toString() {
        return "DeviceStateNotify{" +
                super.toString() +
                ", state=" + state +
                ", errNo=" + errNo +
                '}';
    }
}
