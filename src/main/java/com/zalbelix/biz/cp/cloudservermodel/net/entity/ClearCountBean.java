/*
 * Response wrapper whose data is one ClearCountInfo, added to the common BaseResultBean fields.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ClearCountInfo;

/**
 * 机组下外机的耗电量    机组下室内机清洗剩余时间
 */
public class ClearCountBean extends BaseResultBean {
    private ClearCountInfo data;

    public ClearCountInfo getData() {
        return data;
    }

    public void setData(ClearCountInfo data) {
        this.data = data;
    }
}
