/*
 * Mutable holder pairing an int linkageCode and a linkageName with a uiSelect flag; until they are
 * set, the fields read as 0, null and false.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

public class AllLinkAge {

    private int linkageCode;
    private String linkageName;
    /**
     * Not part of the linkage data itself; it only records whether this item is selected.
     */
    private boolean uiSelect;

    public int getLinkageCode() {
        return linkageCode;
    }

    public void setLinkageCode(int linkageCode) {
        this.linkageCode = linkageCode;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public void setLinkageName(String linkageName) {
        this.linkageName = linkageName;
    }

    public boolean isUiSelect() {
        return uiSelect;
    }

    public void setUiSelect(boolean uiSelect) {
        this.uiSelect = uiSelect;
    }
}
