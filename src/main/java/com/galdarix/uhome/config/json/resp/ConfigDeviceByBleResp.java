/*
 * Reply with no fields of its own; toString wraps the BasicResp text.
 */
package com.galdarix.uhome.config.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to config_device_by_ble_req.
 */
public class ConfigDeviceByBleResp extends BasicResp {

    @Override
    public String toString() {
        return "ConfigDeviceByBleResp{" + super.toString() + '}';
    }
}
