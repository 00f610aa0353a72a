package com.galdarix.uhome.control.local.api;

import java.util.List;

public interface DeviceEventListener {


    /**
     * 设备添加
     *
     * @param devId     设备ID
     * @param uplusId   uplusId
     * @param bleDevId  蓝牙设备ID
     */
    void onDeviceAdded(String devId, String uplusId, String bleDevId);

    /**
     * 子设备添加
     *
     * @param devId      设备ID
     * @param subDeviceList 子设备列表
     */
    void onSubDevicesAdded(String devId, List<Integer> subDeviceList);

    /**
     * Counterpart of onSubDevicesAdded. The removed sub devices arrive in the same Integer list
     * form.
     */
    void onSubDevicesRemoved(String devId, List<Integer> subDeviceList);
}
