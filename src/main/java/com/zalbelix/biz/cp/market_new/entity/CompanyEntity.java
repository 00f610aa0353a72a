/*
 * Holds one company's id and name plus a selected flag that lives only on this object.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.io.Serializable;

/**
 * A company of the shop filter.
 */
public class CompanyEntity implements Serializable {

    private int companyId;
    private String companyName;
    /**
     * Starts false, and nothing here clears other companies when it is set, so single or multiple
     * choice is up to callers.
     */
    private boolean selected;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
