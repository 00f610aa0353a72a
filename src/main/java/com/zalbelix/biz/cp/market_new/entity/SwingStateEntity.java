/*
 * Describes one swing side by a type string, a display name, a swing-mode string and an int index,
 * built in one step through the four-argument constructor or field by field through setters. The
 * index is stored as given and not checked against any range.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.io.Serializable;

/**
 * One side of the four-side swing: its type, name, swing mode and position.
 */
public class SwingStateEntity implements Serializable {

    private String type;
    private String typeName;
    private String swingModel;
    private int index;

    /**
     * Leaves the strings null and index 0.
     */
    public SwingStateEntity() {
    }

    public SwingStateEntity(String type, String typeName, String swingModel, int index) {
        this.type = type;
        this.typeName = typeName;
        this.swingModel = swingModel;
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSwingModel() {
        return swingModel;
    }

    public void setSwingModel(String swingModel) {
        this.swingModel = swingModel;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
