package com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter;

import java.io.Serializable;

/**
 * An id with its display name (an area or a unit chosen as a target).
 */
public class BaseItemInfo implements Serializable {

    private String id;
    private String name;

    public BaseItemInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getKey() {
        return id;
    }

    public String getName() {
        return name;
    }
}
