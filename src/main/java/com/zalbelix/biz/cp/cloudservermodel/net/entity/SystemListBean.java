package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemInfo;

/**
 * description: 系统机组列表
 */
public class SystemListBean extends BasePageResultBean<SystemInfo> {
}
