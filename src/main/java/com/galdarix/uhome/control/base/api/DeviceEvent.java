package com.galdarix.uhome.control.base.api;

import java.util.List;

/**
 * Event parameters for device events.
 */

public class DeviceEvent {
    /**
     * Event name
     */
    private String name;
    /**
     * Event type
     */
    private String type;
    /**
     * Incidental attribute of event
     */
    private List<DeviceAttribute> attrs;

    /**
     * Instantiates a new Device event.
     *
     * @param name  event name
     * @param type  event type
     * @param attrs associated device attributes
     */
    public DeviceEvent(String name, String type, List<DeviceAttribute> attrs) {
        this.name = name;
        this.type = type;
        // The list reference is stored as given. Later changes by the caller show through
        // getAttrs, and changes made through getAttrs reach the caller.
        this.attrs = attrs;
    }

    /**
     * Get event name.
     *
     * @return event name.
     */
    public String getName() {
        return name;
    }

    /**
     * Set event name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get event type.
     *
     * @return event type
     */
    public String getType() {
        return type;
    }

    /**
     * Set event type.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Get device attributes.
     *
     * @return the device attributes
     */
    public List<DeviceAttribute> getAttrs() {
        return attrs;
    }

    /**
     * Set device attributes.
     *
     */
    public void setAttrs(List<DeviceAttribute> attrs) {
        this.attrs = attrs;
    }

    @Override
    public String toString() {
        return "DeviceEvent{" +
                "mName='" + name + '\'' +
                ", mType='" + type + '\'' +
                ", attrs=" + attrs +
                '}';
    }
}
