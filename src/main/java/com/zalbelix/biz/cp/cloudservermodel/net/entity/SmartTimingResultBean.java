/*
 * Response bean whose data is a list of SmartTimingInfo entries; the list is stored by reference
 * and null until set.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SmartTimingInfo;

import java.util.List;

public class SmartTimingResultBean extends BaseResultBean {
    private List<SmartTimingInfo> data;

    public List<SmartTimingInfo> getData() {
        return data;
    }

    public void setData(List<SmartTimingInfo> data) {
        this.data = data;
    }
}
