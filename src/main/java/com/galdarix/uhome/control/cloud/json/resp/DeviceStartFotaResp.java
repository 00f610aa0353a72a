/*
 * Reply to the firmware update start request. It has no fields of its own, and toString wraps the
 * parent's text.
 */
package com.galdarix.uhome.control.cloud.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to device_start_fota_req.
 */
public class DeviceStartFotaResp extends BasicResp {

    @Override
    public String toString() {
        return "DeviceStartFotaResp{" + super.toString() + '}';
    }
}
