/*
 * Typed reply with no fields of its own; it only adds a toString that wraps the inherited text in
 * the class name.
 */
package com.galdarix.uhome.control.cloud.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to update_device_version_req.
 */
public class UpDeviceVersionInfoResp extends BasicResp {

    @Override
    public String toString() {
        return "UpDeviceVersionInfoResp{" + super.toString() + '}';
    }
}
