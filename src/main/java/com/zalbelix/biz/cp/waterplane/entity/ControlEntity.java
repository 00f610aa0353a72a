package com.zalbelix.biz.cp.waterplane.entity;

/** One control of a device: its id and the value to set. */
public class ControlEntity {
    private String id;
    private String value;

    public ControlEntity(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
