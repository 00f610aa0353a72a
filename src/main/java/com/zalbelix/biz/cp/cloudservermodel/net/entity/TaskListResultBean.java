/*
 * Response bean for a task list whose data is a PageDataInfo of CreateTimingInfo entries; it holds
 * the paging wrapper directly instead of extending BasePageResultBean.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CreateTimingInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PageDataInfo;

public class TaskListResultBean extends BaseResultBean {
    private PageDataInfo<CreateTimingInfo> data;

    public PageDataInfo<CreateTimingInfo> getData() {
        return data;
    }

    public void setData(PageDataInfo<CreateTimingInfo> data) {
        this.data = data;
    }
}
