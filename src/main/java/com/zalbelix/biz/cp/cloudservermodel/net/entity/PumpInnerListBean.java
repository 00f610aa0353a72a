/*
 * Response bean whose data is a list of PumpInnerInfo entries for pump and inner units; the list
 * reference is stored and returned without copying.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PumpInnerInfo;

import java.util.List;

/**
 * 水泵信息与内机信息
 */
public class PumpInnerListBean extends BaseResultBean {

    private List<PumpInnerInfo> data;

    public List<PumpInnerInfo> getData() {
        return data;
    }

    public void setData(List<PumpInnerInfo> data) {
        this.data = data;
    }
}
