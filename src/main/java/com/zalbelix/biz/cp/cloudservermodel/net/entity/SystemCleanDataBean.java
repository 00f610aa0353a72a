package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ClearSystemInfo;

/**
 * 系统清洗状态列表, a page of ClearSystemInfo.
 */
public class SystemCleanDataBean extends BasePageResultBean<ClearSystemInfo> {


}
