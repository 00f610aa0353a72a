/*
 * Builds a uSDK-level event by passing a base DeviceEvent's name, type and attributes to the
 * superclass.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.base.api.DeviceEvent;
import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public class uSDKDeviceEvent extends DeviceEvent {

    public uSDKDeviceEvent(DeviceEvent deviceEvent) {
        super(deviceEvent.getName(), deviceEvent.getType(), deviceEvent.getAttrs());
    }
}
