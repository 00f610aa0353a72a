/*
 * Abstract request base that adds the shared JSON keys module, traceId, timeout, elementAddr,
 * isGroup, subdeviceList and parentDevId to BasicDeviceReq. Subclasses inherit these fields with
 * their fastjson names. The only rule enforced here is the timeout range in setTimeout.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public abstract class BasicOpReq extends BasicDeviceReq {

    @JSONField(name = "module")
    private String module;

    @JSONField(name = "traceId")
    private String traceId;

    @JSONField(name = "timeout")
    private int timeout;

    @JSONField(name = "elementAddr")
    private int elementAddr;

    /**
     * Defaults to false until setIsGroup is called. The accessors are named getIsGroup and
     * setIsGroup, not isGroup().
     */
    @JSONField(name = "isGroup")
    private boolean isGroup;

    @JSONField(name = "subdeviceList")
    private List<Integer> subdeviceList;

    @JSONField(name = "parentDevId")
    private String parentDevId;

    public boolean getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(boolean group) {
        isGroup = group;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Returns 0 when setTimeout was never called, a value that setTimeout itself would reject.
     */
    public int getTimeout() {
        return timeout;
    }

    public int getElementAddr() {
        return elementAddr;
    }

    public void setElementAddr(int elementAddr) {
        this.elementAddr = elementAddr;
    }

    public void setTimeout(int timeout) {
        // Accepts 5 through 120 inclusive. For example, 5 and 120 are stored, while 4 and 121
        // throw and leave the previous value in place.
        if (timeout > 120 || timeout < 5) {
            throw new IllegalArgumentException("BasicOpReq timeout is illegal");
        }
        this.timeout = timeout;
    }

    public List<Integer> getSubdeviceList() {
        return subdeviceList;
    }

    public void setSubdeviceList(List<Integer> subdeviceList) {
        this.subdeviceList = subdeviceList;
    }

    public String getParentDevId() {
        return parentDevId;
    }

    public void setParentDevId(String parentDevId) {
        this.parentDevId = parentDevId;
    }

    @Override
    public String toString() {
        // A null subdeviceList prints as [], so the log does not separate an absent list from an
        // empty one.
        return "BasicOpReq{" +
                super.toString() +
                "module=" + module +
                ", traceId=" + traceId +
                ", timeout=" + timeout +
                ", subdeviceList=" + (subdeviceList == null ? "[]" : subdeviceList.toString()) +
                ", parentDevId=" + parentDevId +
                '}';
    }
}
