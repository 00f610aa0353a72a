/*
 * Paged result of SystemPageInfo entries, adding nothing to BasePageResultBean.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemPageInfo;

public class SystemListResultBean extends BasePageResultBean<SystemPageInfo>{
}
