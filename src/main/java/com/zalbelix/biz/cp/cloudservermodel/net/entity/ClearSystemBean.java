/*
 * Response wrapper whose data is one ClearSystemInfo object, added to the BaseResultBean fields.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ClearSystemInfo;

/**
 * 系统自清洗/灭菌处理进度查询
 */
public class ClearSystemBean extends BaseResultBean {
    private ClearSystemInfo data;

    public ClearSystemInfo getData() {
        return data;
    }

    public void setData(ClearSystemInfo data) {
        this.data = data;
    }
}
