/*
 * Response bean for the project monitor header, adding a MonitorTopInfo payload to BaseResultBean;
 * data stays null until set.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.MonitorTopInfo;

/**
 * 项目监控顶部
 */
public class MonitorTopBean extends BaseResultBean {
    private MonitorTopInfo data;

    public MonitorTopInfo getData() {
        return data;
    }

    public void setData(MonitorTopInfo data) {
        this.data = data;
    }
}
