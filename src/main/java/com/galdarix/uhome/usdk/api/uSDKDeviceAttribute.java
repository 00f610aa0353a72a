/*
 * Builds a uSDK-level attribute by copying name, value, unique id and timestamp from a base
 * DeviceAttribute.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.base.api.DeviceAttribute;

public class uSDKDeviceAttribute extends DeviceAttribute {

    public uSDKDeviceAttribute(DeviceAttribute deviceAttribute) {
        super(deviceAttribute.getName(),deviceAttribute.getValue(),deviceAttribute.getUniqueId(),deviceAttribute.getTimeStamp());
    }
}
