/*
 * Response bean for the temperature range query, carrying one TempRangeInfo in data, null until
 * set.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.TempRangeInfo;

/**
 * 获取温度范围
 */
public class TempRangeBean extends BaseResultBean {
    private TempRangeInfo data;

    public TempRangeInfo getData() {
        return data;
    }

    public void setData(TempRangeInfo data) {
        this.data = data;
    }
}
