package com.galdarix.uhome.control.base.api;

import java.io.Serializable;

/**
 * One named argument of a device command, as the control devices receive it from the api layer.
 */
public class AttributeArgument implements Serializable {

    private String name;
    private String value;

    public AttributeArgument() {
    }

    public AttributeArgument(String name, String value) {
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
        return "AttributeArgument{" +
                "name=" + name +
                ", value=" + value +
                '}';
    }
}
