/*
 * Typed reply with no fields of its own; its toString wraps the inherited text in the class name.
 */
package com.galdarix.uhome.control.local.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to add_device_to_group_req.
 */
public class AddDeviceToGroupResp extends BasicResp {

    @Override
    public String toString() {
        return "AddDeviceToGroupResp{" + super.toString() + '}';
    }
}
