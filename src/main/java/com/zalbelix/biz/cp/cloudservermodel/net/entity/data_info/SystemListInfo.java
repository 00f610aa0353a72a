/*
 * Holds one list entry as a long id and a String name, with plain accessors and no checks.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 热泵项目列表项.
 */
public class SystemListInfo {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
