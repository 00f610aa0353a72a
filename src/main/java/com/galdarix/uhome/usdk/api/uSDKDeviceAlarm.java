/*
 * Public alarm type built by copying a DeviceAlarm's name, value and unique id.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.base.api.DeviceAlarm;

public class uSDKDeviceAlarm extends DeviceAlarm {

    public uSDKDeviceAlarm(DeviceAlarm alarm) {
        super(alarm.getName(), alarm.getValue(), alarm.getUniqueId());
    }
}
