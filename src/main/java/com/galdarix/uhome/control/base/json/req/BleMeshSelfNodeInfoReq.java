/*
 * Builds the ble_mesh_self_node_info_req message from clientId, userId, timeout and traceId, which
 * fastjson writes under their @JSONField keys; protocol() supplies the message name. It extends
 * BasicReq directly, so it carries no device id, and its name shares a stem with
 * RESP_BLE_MESH_SELF_NODE_INFO in ProtocolConst.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * Asks the cloud for the phone's own mesh node info (keys, element address, iv index).
 */
public class BleMeshSelfNodeInfoReq extends BasicReq {

    @JSONField(name = "clientId")
    private String clientId;

    @JSONField(name = "userId")
    private String userId;

    /**
     * timeout is an int left at 0 unless set; this class attaches no unit to it and does no bounds
     * check.
     */
    @JSONField(name = "timeout")
    private int timeout;

    @JSONField(name = "traceId")
    private String traceId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    @Override
    protected String protocol() {
        return "ble_mesh_self_node_info_req";
    }

    @Override
    public String toString() {
        return "BleMeshSelfNodeInfoReq{" +
                "clientId=" + clientId +
                ", userId=" + userId +
                ", timeout=" + timeout +
                ", traceId=" + traceId +
                '}';
    }
}
