package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.LinkAgeRuleInfo;

/**
 * description: 联动列表
 */
public class LinkAgeResultBean extends BasePageResultBean<LinkAgeRuleInfo> {
}
