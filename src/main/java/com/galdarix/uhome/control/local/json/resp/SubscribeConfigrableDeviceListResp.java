/*
 * Adds no fields to BasicResp. Only toString is overridden, and it wraps the parent's text in this
 * class's name.
 */
package com.galdarix.uhome.control.local.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to subscribe_configrable_device_list_req.
 */
public class SubscribeConfigrableDeviceListResp extends BasicResp {

    @Override
    public String toString() {
        return "SubscribeConfigrableDeviceListResp{" + super.toString() + '}';
    }
}
