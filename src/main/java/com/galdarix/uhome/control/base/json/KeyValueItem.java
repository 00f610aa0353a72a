/*
 * Carries one name, value and uniqueId triple; Event keeps a list of these as its attrs, and
 * fastjson fills all three fields from the keys of the same names.
 */
package com.galdarix.uhome.control.base.json;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A name and value pair as the core sends it in attribute, alarm and event lists.
 */
public class KeyValueItem {

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "value")
    private String value;

    @JSONField(name = "uniqueId")
    private String uniqueId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * value is kept as the raw string from the message, with no parsing into numbers or booleans,
     * so any conversion is left to whoever reads it.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public String toString() {
        return "KeyValueItem{" +
                "name=" + name +
                ", value=" + value +
                ", uniqueId=" + uniqueId +
                '}';
    }
}
