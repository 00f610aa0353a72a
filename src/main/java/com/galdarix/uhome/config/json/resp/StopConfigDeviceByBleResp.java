/*
 * Reply to the request that stops a BLE device config; it adds nothing to BasicResp and only
 * prefixes its class name in toString.
 */
package com.galdarix.uhome.config.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to stop_config_device_by_ble_req.
 */
public class StopConfigDeviceByBleResp extends BasicResp {

    @Override
    public String toString() {
        return "StopConfigDeviceByBleResp{" + super.toString() + '}';
    }
}
