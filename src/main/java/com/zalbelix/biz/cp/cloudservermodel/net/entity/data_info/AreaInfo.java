/*
 * One area search hit: a string area id and its display name, in a class that extends BasePageInfo
 * like the other list items.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 区域搜索结果.
 */
public class AreaInfo extends BasePageInfo {

    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
