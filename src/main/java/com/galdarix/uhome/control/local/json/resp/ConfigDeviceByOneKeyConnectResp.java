/*
 * Typed reply with no fields of its own; toString wraps the inherited text with this class name.
 */
package com.galdarix.uhome.control.local.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to config_device_by_one_key_connect_req.
 */
public class ConfigDeviceByOneKeyConnectResp extends BasicResp {

    @Override
    public String toString() {
        return "ConfigDeviceByOneKeyConnectResp{" + super.toString() + '}';
    }
}
