/*
 * Describes one device event with its name, type and a list of KeyValueItem attributes;
 * DeviceEventNotify keeps a list of these under its events key.
 */
package com.galdarix.uhome.control.base.json;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * One device event: its name, type and the attributes that come with it.
 */
public class Event {

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "type")
    private String type;

    /**
     * attrs is null when the JSON has no attrs key and empty when the key holds an empty array, so
     * readers of getAttrs can meet either case.
     */
    @JSONField(name = "attrs")
    private List<KeyValueItem> attrs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<KeyValueItem> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<KeyValueItem> attrs) {
        this.attrs = attrs;
    }

    @Override
    public String toString() {
        return "Event{" +
                "name=" + name +
                ", type=" + type +
                ", attrs=" + attrs +
                '}';
    }
}
