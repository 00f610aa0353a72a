/*
 * Carries a rename request: an int system id and the new name, stored as given; the id is 0 when
 * unset.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 系统重命名.
 */
public class QueryName {

    private int id;
    private String systemName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
