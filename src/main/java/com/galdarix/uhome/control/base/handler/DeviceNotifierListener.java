/*
 * Defines the callbacks that ControlBaseNotifier invokes. Implementers must provide the state,
 * alarm, event and attribute callbacks. The router SSID/password and BLE EPP callbacks have empty
 * defaults, so implementers that do not care about them can skip them.
 */
package com.galdarix.uhome.control.base.handler;

import com.galdarix.uhome.control.base.api.DeviceAlarm;
import com.galdarix.uhome.control.base.api.DeviceAttribute;
import com.galdarix.uhome.control.base.api.DeviceEvent;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.json.RouterSsidPasswordEvent;
import com.galdarix.uhome.control.base.json.entity.DeviceBleAdvEpp;

import java.util.List;

/**
 * 设备状态通知
 */
public interface DeviceNotifierListener {


    /**
     * Fed by RouterSsidPasswordNotifyHandler through notifyBleUpdateProgress.
     */
    default void onRouterSsidPassword(RouterSsidPasswordEvent event) {

    }

    default void onBleAdvEpp(DeviceBleAdvEpp deviceBleAdvEpp) {

    }

    /**
     * status comes from DeviceStatus.getInstance applied to the raw state, and errNo is passed
     * unchanged.
     */
    void onDevStateChange(String module, String devId, int elementAddr, DeviceStatus status, int errNo);

    void onDevAlarmChange(String module, String devId, int elementAddr, List<Integer> subdeviceList, List<DeviceAlarm> alarms);

    void onDevEventChange(String module, String devId, List<DeviceEvent> events);

    void onDevAttrChange(String module, String devId, int elementAddr, List<Integer> subdeviceList, List<DeviceAttribute> attributes);

}
