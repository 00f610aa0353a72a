/*
 * Response wrapper whose data field holds a list of SystemDataInfo, returned and replaced as the
 * same list object.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;

import java.util.List;

public class SystemDataBean extends BaseResultBean{

    private List<SystemDataInfo> data;

    public List<SystemDataInfo> getData() {
        return data;
    }

    public void setData(List<SystemDataInfo> data) {
        this.data = data;
    }
}
