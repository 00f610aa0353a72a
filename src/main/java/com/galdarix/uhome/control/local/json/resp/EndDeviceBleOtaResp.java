/*
 * Typed reply with no fields; toString labels the inherited text with this name.
 */
package com.galdarix.uhome.control.local.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to end_device_ble_ota_req.
 */
public class EndDeviceBleOtaResp extends BasicResp {

    @Override
    public String toString() {
        return "EndDeviceBleOtaResp{" + super.toString() + '}';
    }
}
