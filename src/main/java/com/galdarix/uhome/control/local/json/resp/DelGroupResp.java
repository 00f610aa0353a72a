/*
 * Reply type with no fields; toString wraps the inherited text.
 */
package com.galdarix.uhome.control.local.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to del_group_req.
 */
public class DelGroupResp extends BasicResp {

    @Override
    public String toString() {
        return "DelGroupResp{" + super.toString() + '}';
    }
}
