package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PumpErrorInfo;

/**
 * description: 水泵机组故障列表
 */
public class PumpErrorListBean extends BasePageResultBean<PumpErrorInfo> {
}
