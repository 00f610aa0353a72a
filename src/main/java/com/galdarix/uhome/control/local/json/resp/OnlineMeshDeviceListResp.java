/*
 * Declares no fields of its own, so only inherited fields are bound; toString wraps the inherited
 * text.
 */
package com.galdarix.uhome.control.local.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to online_mesh_device_list_req.
 */
public class OnlineMeshDeviceListResp extends BasicResp {

    @Override
    public String toString() {
        return "OnlineMeshDeviceListResp{" + super.toString() + '}';
    }
}
