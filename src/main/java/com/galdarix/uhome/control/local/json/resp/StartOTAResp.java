/*
 * Reply type with no fields; toString labels the inherited text with this class name.
 */
package com.galdarix.uhome.control.local.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to module_start_ota_req.
 */
public class StartOTAResp extends BasicResp {

    @Override
    public String toString() {
        return "StartOTAResp{" + super.toString() + '}';
    }
}
