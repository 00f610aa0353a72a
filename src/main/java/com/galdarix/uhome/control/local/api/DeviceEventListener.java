package com.galdarix.uhome.control.local.api;

import java.util.List;

public interface DeviceEventListener {


    /**
     * 设备事件
     *
     * @param devId     产生事件的设备
     * @param eventName 事件名
     * @param params    事件参数
     */
    void onDeviceEvent(String devId, String eventName, String params);

    /**
     * 设备属性更新
     *
     * @param devId      设备ID
     * @param attributes 属性列表
     */
    void onAttributesUpdated(String devId, List<Integer> attributes);

    /**
     * Counterpart of onAttributesUpdated. The removed attributes arrive in the same Integer list
     * form.
     */
    void onAttributesRemoved(String devId, List<Integer> attributes);
}
