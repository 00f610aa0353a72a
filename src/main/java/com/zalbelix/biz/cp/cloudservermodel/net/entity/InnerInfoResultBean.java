/*
 * Response wrapper whose data is a single InnerInfo, added to the BaseResultBean fields.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;

/**
 * 查询室内机信息
 */
public class InnerInfoResultBean extends BaseResultBean {

    private InnerInfo data;

    public InnerInfo getData() {
        return data;
    }

    public void setData(InnerInfo data) {
        this.data = data;
    }
}
