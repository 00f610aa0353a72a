/*
 * Holds one node of a recursive area tree: each node carries its own ids and name plus a list of
 * child nodes of the same type, so a whole tree hangs from its root. Serializing a tree works only
 * if every child list is itself a serializable List.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the area tree of the shop filter.
 */
public class AreasEntity implements Serializable {

    private int id;
    private int areaId;
    private String areaName;
    /**
     * parentId is a plain int kept apart from the children list; nothing here keeps the two
     * consistent.
     */
    private int parentId;
    private List<AreasEntity> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this node, and a leaf may
     * return null or an empty list.
     */
    public List<AreasEntity> getChildren() {
        return children;
    }

    public void setChildren(List<AreasEntity> children) {
        this.children = children;
    }
}
