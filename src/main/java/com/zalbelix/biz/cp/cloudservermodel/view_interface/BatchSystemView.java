package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemDataInfo;

import java.util.List;

/**
 * isLastPage tells the view whether more pages of system devices follow.
 */
public interface BatchSystemView extends SystemBaseView {
    /**
     * 批量查询所有系统属下设备
     * @param allNoDeviceInfos
     */
    void onAllSystemInfo(boolean isLastPage, List<SystemDataInfo> allNoDeviceInfos, String message);
}
