package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PumpHistoryInfo;

/**
 * 水泵历史记录
 */
public class PumpHistoryBean extends BasePageResultBean<PumpHistoryInfo> {
}
