/*
 * Generic paged response whose data is a PageDataInfo of T. Subclasses such as InnerListResultBean
 * fix T to an element type that extends BasePageInfo.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.BasePageInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PageDataInfo;

/**
 * 分页结果的基本类型
 */
public class BasePageResultBean<T extends BasePageInfo> extends BaseResultBean {

    private PageDataInfo<T> data;

    public PageDataInfo<T> getData() {
        return data;
    }

    public void setData(PageDataInfo<T> data) {
        this.data = data;
    }
}
