/*
 * Typed reply with no fields of its own; toString wraps the inherited text in the class name.
 */
package com.galdarix.uhome.control.local.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to remove_device_from_group_req.
 */
public class RemoveDeviceFromGroupResp extends BasicResp {

    @Override
    public String toString() {
        return "RemoveDeviceFromGroupResp{" + super.toString() + '}';
    }
}
