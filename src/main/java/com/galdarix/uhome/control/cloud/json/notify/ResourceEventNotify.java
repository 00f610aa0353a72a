/*
 * Carries an event for a resource: a long handle, a resource id and an int event code from the
 * JSON keys handle, resId and event. It routes the event to a new ResourceEventHandler.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.cloud.notify.ResourceEventHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class ResourceEventNotify extends BasicNotify {

    @JSONField(name = "handle")
    private long handle;

    @JSONField(name = "resId")
    private String resId;

    /**
     * Event code as a plain int. A missing event key leaves 0, the same as a reported event 0.
     */
    @JSONField(name = "event")
    private int event;

    public long getHandle() {
        return handle;
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler is built each time this is called.
        return new ResourceEventHandler();
    }

    @Override
    public String toString() {
        return "ResourceEventNotify{" +
                "handle=" + handle +
                ", resId=" + resId +
                ", event=" + event +
                '}';
    }
}
