package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.DeviceVersionInfo;

/**
 * 分页查询室内机版本
 */
public class DeviceVersionResultBean extends BasePageResultBean<DeviceVersionInfo> {

}
