/*
 * Holds data pushed for a subscribed resource. Fastjson fills the handle, resource name, data and
 * version from their JSON keys, and getNotifyHandler routes the message to ResourceDataHandler.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.cloud.notify.ResourceDataHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * Data of a subscribed P2P resource (resource_data_notify).
 */
public class ResourceDataNotify extends BasicNotify {

    /**
     * handle is a long, unlike the int version, so a value above the int range still fits. A
     * missing key reads as 0.
     */
    @JSONField(name = "handle")
    private long handle;

    @JSONField(name = "resName")
    private String resName;

    /**
     * data stays the raw String from the message. Nothing in this class decodes or parses it.
     */
    @JSONField(name = "data")
    private String data;

    @JSONField(name = "version")
    private int version;

    public long getHandle() {
        return handle;
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new ResourceDataHandler is built for each call, so no handler is shared between
        // messages.
        return new ResourceDataHandler();
    }

    @Override
    public String toString() {
        return "ResourceDataNotify{" +
                "handle=" + handle +
                ", resName=" + resName +
                ", data=" + data +
                ", version=" + version +
                '}';
    }
}
