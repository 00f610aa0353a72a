/*
 * Reply type with no fields; toString labels the inherited representation with this class name.
 */
package com.galdarix.uhome.control.local.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to device_cancel_get_ble_history_req.
 */
public class CancelGetBleHistoryResp extends BasicResp {

    @Override
    public String toString() {
        return "CancelGetBleHistoryResp{" + super.toString() + '}';
    }
}
