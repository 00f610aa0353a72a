/*
 * Response wrapper whose data is a list of AreaTreeInfo nodes, added to the common BaseResultBean
 * fields.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AreaTreeInfo;

import java.util.List;

/**
 * 区域列表树
 */
public class AreaTreeResultBean extends BaseResultBean {
    private List<AreaTreeInfo> data;

    public List<AreaTreeInfo> getData() {
        return data;
    }

    public void setData(List<AreaTreeInfo> data) {
        this.data = data;
    }
}
