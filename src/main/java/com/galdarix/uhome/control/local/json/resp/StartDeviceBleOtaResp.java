/*
 * Typed reply with no fields of its own; toString wraps the inherited text in the class name.
 */
package com.galdarix.uhome.control.local.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to start_device_ble_ota_req.
 */
public class StartDeviceBleOtaResp extends BasicResp {

    @Override
    public String toString() {
        return "StartDeviceBleOtaResp{" + super.toString() + '}';
    }
}
