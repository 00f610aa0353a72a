/*
 * Response bean for a unit's electricity price type, carrying a PriceTypeInfo in data beside what
 * BaseResultBean holds.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PriceTypeInfo;

/**
 * 获取机组电费类型
 */
public class PriceTypeResultBean extends BaseResultBean {
    private PriceTypeInfo data;

    public PriceTypeInfo getData() {
        return data;
    }

    public void setData(PriceTypeInfo data) {
        this.data = data;
    }
}
