/*
 * Reply to the request that saves the device version, with no own fields; toString wraps the
 * parent's text in this name.
 */
package com.galdarix.uhome.control.cloud.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to save_device_version_req.
 */
public class SaveDeviceVersionResp extends BasicResp {

    @Override
    public String toString() {
        return "SaveDeviceVersionResp{" + super.toString() + '}';
    }
}
