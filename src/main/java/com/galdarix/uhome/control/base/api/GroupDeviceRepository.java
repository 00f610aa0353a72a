package com.galdarix.uhome.control.base.api;

import com.galdarix.uhome.usdk.base.api.ICallback;

import java.util.List;

/**
 * getSubDeviceIds may return null. GroupDeviceMonitor treats null as an empty group.
 */
public interface GroupDeviceRepository {
    /**
     * 返回代理地址
     */
    int getProxyAddress();
    /**
     * 获取某一集群下的所设备id
     * @param id 集群id
     */
    List<String> getSubDeviceIds(String id);

    /**
     * 拉取子设备
     *
     * @param callback  回调
     * @param timeoutSeconds      超时秒数
     */
    void fetchSubDevices(ICallback<Void> callback, int timeoutSeconds);
}
