/*
 * Response bean carrying a single PumpInnerInfo in data; PumpInnerListBean carries a list of the
 * same type.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PumpInnerInfo;

public class PumpInnerBean extends BaseResultBean {
    private PumpInnerInfo data;

    public PumpInnerInfo getData() {
        return data;
    }

    public void setData(PumpInnerInfo data) {
        this.data = data;
    }
}
