/*
 * Carries the parameters of the add_device_to_group_req request as fields that fastjson maps to
 * the keys named in each @JSONField, filled through plain setters. It extends BasicDeviceReq,
 * reads the inherited getDevId() in toString, and overrides protocol() for the request name.
 * RemoveDeviceFromGroupReq reuses every field and this toString, swapping only that name.
 */
package com.galdarix.uhome.control.local.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.req.BasicDeviceReq;

public class AddDeviceToGroupReq extends BasicDeviceReq {

    @JSONField(name = "timeout")
    private int timeout;

    @JSONField(name = "module")
    private String module;

    @JSONField(name = "groupDeviceId")
    private String groupDeviceId;

    @JSONField(name = "elementAddr")
    private int elementAddr;

    @JSONField(name = "groupAddr")
    private int groupAddr;

    @JSONField(name = "cloudOp")
    private boolean cloudOp;

    /**
     * The annotation pins the JSON key to isGWSelf, whatever name the isGWSelf and setGWSelf
     * accessors would otherwise imply for the property.
     */
    @JSONField(name = "isGWSelf")
    private boolean isGWSelf;

    public boolean isGWSelf() {

        return isGWSelf;
    }

    public void setGWSelf(final boolean GWSelf) {

        isGWSelf = GWSelf;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(final int timeout) {
        this.timeout = timeout;
    }

    public String getModule() {
        return module;
    }

    public void setModule(final String module) {
        this.module = module;
    }

    public String getGroupDeviceId() {
        return groupDeviceId;
    }

    public void setGroupDeviceId(final String groupDeviceId) {
        this.groupDeviceId = groupDeviceId;
    }

    public int getElementAddr() {
        return elementAddr;
    }

    public void setElementAddr(final int elementAddr) {
        this.elementAddr = elementAddr;
    }

    public int getGroupAddr() {
        return groupAddr;
    }

    public void setGroupAddr(final int groupAddr) {
        this.groupAddr = groupAddr;
    }

    public boolean isCloudOp() {
        return cloudOp;
    }

    public void setCloudOp(final boolean cloudOp) {
        this.cloudOp = cloudOp;
    }

    @Override
    public String toString() {
        // Calls protocol() virtually, so the prefix follows the runtime class: with timeout 30, a
        // RemoveDeviceFromGroupReq prints remove_device_from_group_req: {timeout=30, ...
        return protocol() + ": {" +
                "timeout=" + timeout +
                ", module='" + module + '\'' +
                ", devId='" + getDevId() + '\'' +
                ", groupDeviceId='" + groupDeviceId + '\'' +
                ", elementAddr=" + elementAddr +
                ", groupAddr=" + groupAddr +
                ", cloudOp=" + cloudOp +
                '}';
    }

    @Override
    protected String protocol() {
        return "add_device_to_group_req";
    }
}
