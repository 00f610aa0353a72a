/*
 * Reply to the board update request. It adds no fields, and toString wraps the parent's text.
 */
package com.galdarix.uhome.control.cloud.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to device_start_board_fota_req.
 */
public class BoardFOTAResp extends BasicResp {

    @Override
    public String toString() {
        return "BoardFOTAResp{" + super.toString() + '}';
    }
}
