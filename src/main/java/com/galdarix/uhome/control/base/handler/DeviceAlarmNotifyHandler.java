/*
 * Converts an alarm notification's key/value items into DeviceAlarm objects, stamps each one with
 * the notification's unique id, and forwards them through ControlBaseNotifier. Notifications from
 * module "mesh_gateway" are delivered twice: first under module "local", then under their own
 * module name.
 */
package com.galdarix.uhome.control.base.handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.Converter;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.control.base.api.DeviceAlarm;
import com.galdarix.uhome.control.base.json.KeyValueItem;
import com.galdarix.uhome.control.base.json.notify.DeviceAlarmNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

import java.util.List;

public class DeviceAlarmNotifyHandler extends NotifyHandler {

    /**
     * Used by ListUtil.transform: each item's name and value become the alarm's name and value.
     */
    private Converter<KeyValueItem, DeviceAlarm> alarmConverter = alarm -> toAlarm(alarm);

    private static DeviceAlarm toAlarm(KeyValueItem alarm) {
        return new DeviceAlarm(alarm.getName(), alarm.getValue());
    }

    @Override
    protected void handleReceive(BasicNotify basicNotify) {

        // Assumes this handler is registered only for DeviceAlarmNotify; any other type throws
        // ClassCastException here.
        DeviceAlarmNotify deviceAlarmNotify = (DeviceAlarmNotify) basicNotify;

        List<DeviceAlarm> alarms = ListUtil.transform(
                deviceAlarmNotify.getAlarms(),
                alarmConverter);


        // This guard only protects the loop. A null list still goes to the listeners unchanged.
        if (alarms != null) {
            for (DeviceAlarm alarm : alarms) {
                alarm.setUniqueId(deviceAlarmNotify.getUniqueId());
            }
        }

        uSDKLogger.d("notify device %s alarm msg %s", deviceAlarmNotify.getDevId(), alarms);

        // mesh gateway alarms are additionally reported as local ones
        if ("mesh_gateway".equals(deviceAlarmNotify.getModule())) {

            // Both calls pass the same alarms list, so both deliveries share the same DeviceAlarm
            // objects, and a listener's change to them is visible in the other delivery.
            ControlBaseNotifier.getInstance().notifyDevAlarmChange("local", deviceAlarmNotify.getDevId()
                    , deviceAlarmNotify.getElementAddr(), deviceAlarmNotify.getSubdeviceList(), alarms);
        }

        ControlBaseNotifier.getInstance().notifyDevAlarmChange(deviceAlarmNotify.getModule(), deviceAlarmNotify.getDevId()
                , deviceAlarmNotify.getElementAddr(), deviceAlarmNotify.getSubdeviceList(), alarms);
    }
}
