/*
 * Response for operations whose payload is a generic BaseEntity held in data, null until set.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.BaseEntity;

public class OperationResultBean extends BaseResultBean {

    private BaseEntity data;

    public BaseEntity getData() {
        return data;
    }

    public void setData(BaseEntity data) {
        this.data = data;
    }
}
