package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemDataInfo;

import java.util.List;

/**
 * isSuccess tells the view whether the systems arrived; on failure the list is null.
 */
public interface BatchSystemView extends SystemBaseView {
    /**
     * 批量查询所有系统属下设备
     * @param allNoDeviceInfos
     */
    void onAllSystemInfo(boolean isSuccess, List<SystemDataInfo> allNoDeviceInfos, String message);
}
