/*
 * Paged response whose page elements are InnerInfo objects.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;

public class InnerListResultBean extends BasePageResultBean<InnerInfo> {
}
