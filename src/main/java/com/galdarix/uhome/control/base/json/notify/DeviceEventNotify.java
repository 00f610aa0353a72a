/*
 * Carries a device's events as a list of Event objects parsed from the events key, on top of the
 * module and devId it inherits from BasicDeviceNotify.
 */
package com.galdarix.uhome.control.base.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.handler.DeviceEventNotifyHandler;
import com.galdarix.uhome.control.base.json.Event;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import java.util.List;

/**
 * Device event notify (device_event_notify).
 */
public class DeviceEventNotify extends BasicDeviceNotify {

    @JSONField(name = "events")
    private List<Event> events;

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    /**
     * Returns a new DeviceEventNotifyHandler on every call, so each caller gets its own handler
     * instance.
     */
    @Override
    protected NotifyHandler getNotifyHandler() {
        return new DeviceEventNotifyHandler();
    }

    @Override
    public String toString() {
        return "DeviceEventNotify{" +
                "events=" + events +
                '}';
    }
}
