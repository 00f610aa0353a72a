/*
 * Response bean whose data holds a list of SystemListInfo entries; the setter keeps the caller's
 * list reference rather than copying it.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemListInfo;

import java.util.List;

public class PumpProjectListBean extends BaseResultBean {

    private List<SystemListInfo> data;

    public List<SystemListInfo> getData() {
        return data;
    }

    public void setData(List<SystemListInfo> data) {
        this.data = data;
    }
}
