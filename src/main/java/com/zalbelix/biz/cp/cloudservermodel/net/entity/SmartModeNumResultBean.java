/*
 * Response bean adding one SmartModeNumInfo payload in data to what BaseResultBean provides; null
 * until set.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SmartModeNumInfo;

public class SmartModeNumResultBean extends BaseResultBean {
    private SmartModeNumInfo data;

    public SmartModeNumInfo getData() {
        return data;
    }

    public void setData(SmartModeNumInfo data) {
        this.data = data;
    }
}
