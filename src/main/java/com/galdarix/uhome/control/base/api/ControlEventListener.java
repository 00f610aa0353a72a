package com.galdarix.uhome.control.base.api;

import com.galdarix.uhome.control.base.json.RouterSsidPasswordEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 控制的监听器
 */
public interface ControlEventListener extends Serializable {
    /**
     * Router ssid password.
     *
     * @param event {@link RouterSsidPasswordEvent}
     */
    void onRouterSsidPassword(RouterSsidPasswordEvent event);

    /**
     * Device status.
     *
     * @param devTypeId id of device type
     * @param devId     id of device
     * @param status    {@link DeviceStatus}
     * @param arg0      extra argument
     */
    void onDeviceStatus(String devTypeId, String devId, DeviceStatus status, int arg0);

    /**
     * Attributes.
     *
     * @param devId id of device
     * @param attrs map of {@link DeviceAttribute}
     */
    void onAttributes(String devId, HashMap<String, DeviceAttribute> attrs);

    /**
     * Events.
     *
     * @param devId      id of device
     * @param deviceEvents {@link DeviceEvent}
     */
    void onEvents(String devId, List<DeviceEvent> deviceEvents);

    /**
     * Alarms.
     *
     * @param devId        id of device
     * @param deviceAlarms {@link DeviceAlarm}
     */
    void onAlarms(String devId, List<DeviceAlarm> deviceAlarms);

    /**
     * Device tasks.
     *
     * @param devId         id of device
     * @param deviceTasks the {@link AbsControlDevice}
     */
    void onDeviceTasks(String devId, List<AbsControlDevice> deviceTasks);
}
