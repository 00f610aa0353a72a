package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ErrorInfo;

/**
 * 历史故障
 */
public class ErrorListBean extends BasePageResultBean<ErrorInfo> {
}
