package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AreaInfo;

/**
 * 区域搜索结果
 */
public class AreaSearchResultBean extends BasePageResultBean<AreaInfo> {
}
