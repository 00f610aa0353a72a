/*
 * Carries a connection state update for a resource: a long handle and a transaction id paired with
 * an int status, from the JSON keys handle, transId and status. It routes the update to a new
 * ResourceConnectStateHandler.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.cloud.notify.ResourceConnectStateHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class ResourceConnectStateNotify extends BasicNotify {

    /**
     * Stored as a long, so handle values wider than 32 bits are kept intact. It is 0 when the key
     * is absent.
     */
    @JSONField(name = "handle")
    private long handle;

    @JSONField(name = "transId")
    private String transId;

    @JSONField(name = "status")
    private int status;

    public long getHandle() {
        return handle;
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // Returns a new handler on each call.
        return new ResourceConnectStateHandler();
    }

    @Override
    public String toString() {
        return "ResourceConnectStateNotify{" +
                "handle=" + handle +
                ", transId=" + transId +
                ", status=" + status +
                '}';
    }
}
