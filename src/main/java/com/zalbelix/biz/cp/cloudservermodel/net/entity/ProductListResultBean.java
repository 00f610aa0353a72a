/*
 * Project list reply: the BaseResultBean envelope with a list of ProductInfo as data, which stays
 * null if never set.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ProductInfo;

import java.util.List;

/**
 * 项目列表.
 */
public class ProductListResultBean extends BaseResultBean {

    private List<ProductInfo> data;

    public List<ProductInfo> getData() {
        return data;
    }

    public void setData(List<ProductInfo> data) {
        this.data = data;
    }
}
