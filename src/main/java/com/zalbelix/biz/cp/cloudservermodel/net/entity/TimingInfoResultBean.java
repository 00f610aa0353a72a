/*
 * Response bean holding a single CreateTimingInfo in data, the same element type that
 * TaskListResultBean returns in pages.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CreateTimingInfo;

public class TimingInfoResultBean extends BaseResultBean {
    private CreateTimingInfo data;

    public CreateTimingInfo getData() {
        return data;
    }

    public void setData(CreateTimingInfo data) {
        this.data = data;
    }
}
