package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 故障信息列表
 */
public class FaultDataInfo extends PageDataInfo<ErrorInfo>{
}
