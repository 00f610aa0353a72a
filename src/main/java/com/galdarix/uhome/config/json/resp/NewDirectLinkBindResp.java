/*
 * Reply with no fields of its own; toString wraps the BasicResp text.
 */
package com.galdarix.uhome.config.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to new_direct_link_bind_req.
 */
public class NewDirectLinkBindResp extends BasicResp {

    @Override
    public String toString() {
        return "NewDirectLinkBindResp{" + super.toString() + '}';
    }
}
