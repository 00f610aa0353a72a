/*
 * Holds a system's id and name plus a selection flag in a Serializable bean.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.io.Serializable;

/**
 * 系统名称列表项; uiCheck is the list's own selection.
 */
public class SystemDataInfo implements Serializable {

    /**
     * A boxed Integer, unlike the int ids elsewhere, so it can be null, and unboxing it then
     * throws NullPointerException.
     */
    private Integer id;
    private String systemName;
    private boolean uiCheck;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public boolean isUiCheck() {
        return uiCheck;
    }

    public void setUiCheck(boolean uiCheck) {
        this.uiCheck = uiCheck;
    }
}
