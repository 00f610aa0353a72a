/*
 * Carries the ble_mesh_device_info_req request for a mesh device: timeout, traceId, device UUID,
 * element count, netID, longProductCode and uplusID. Only uuid has an @JSONField name (devUUID).
 * The other fields have no annotation, so fastjson's default naming picks their keys. No setter
 * validates its input.
 */
package com.galdarix.uhome.config.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class BleMeshDeviceInfoReq extends BasicReq {

    private int timeout;

    private String traceId;

    /**
     * The wire key is devUUID even though the field and its accessors use uuid.
     */
    @JSONField(name = "devUUID")
    private String uuid;

    /**
     * Starts at 1 instead of 0, so a request built without calling setElementNum still reports one
     * element.
     */
    private int elementNum = 1;

    private String netID;

    private String longProductCode;

    private String uplusID;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getElementNum() {
        return elementNum;
    }

    public void setElementNum(int elementNum) {
        this.elementNum = elementNum;
    }

    public String getNetID() {
        return netID;
    }

    public void setNetID(String netID) {
        this.netID = netID;
    }

    public String getLongProductCode() {
        return longProductCode;
    }

    public void setLongProductCode(String longProductCode) {
        this.longProductCode = longProductCode;
    }

    public String getUplusID() {
        return uplusID;
    }

    public void setUplusID(String uplusID) {
        this.uplusID = uplusID;
    }

    @Override
    protected String protocol() {
        return "ble_mesh_device_info_req";
    }

    @Override
    public String toString() {
        // Every field prints as it is, with nothing masked; unset strings show as null.
        return "BleMeshDeviceInfoReq{" +
                "timeout=" + timeout +
                ", traceId='" + traceId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", elementNum=" + elementNum +
                ", netID='" + netID + '\'' +
                ", longProductCode='" + longProductCode + '\'' +
                ", uplusID='" + uplusID + '\'' +
                '}';
    }
}
