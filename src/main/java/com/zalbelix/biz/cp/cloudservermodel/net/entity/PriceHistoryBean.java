package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PriceHistoryInfo;

/**
 * 获取项目下机组制热电价革率历史记录
 */
public class PriceHistoryBean extends BasePageResultBean<PriceHistoryInfo> {
}
