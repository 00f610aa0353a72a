/*
 * A name and value string pair that fastjson maps to the keys name and value, used as the element
 * type of DeviceBleAdvEpp's eppValue list. The empty constructor serves bean-style filling, and
 * the two-argument one sets both fields at once.
 */
package com.galdarix.uhome.control.base.json.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A name and value of a BLE advertising epp entry.
 */
public class NameAndValue {

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "value")
    private String value;

    public NameAndValue() {
    }

    public NameAndValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "NameAndValue{" +
                "name=" + name +
                ", value=" + value +
                '}';
    }
}
