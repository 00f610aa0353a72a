/*
 * Reply to the request that opens the user bind time window, with no own fields; toString wraps
 * the parent's text.
 */
package com.galdarix.uhome.control.cloud.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to cloud_open_user_bind_time_window_req.
 */
public class OpenBindTimeWindowResp extends BasicResp {

    @Override
    public String toString() {
        return "OpenBindTimeWindowResp{" + super.toString() + '}';
    }
}
