/*
 * Reply carrying a single scm value, filled by fastjson.
 */
package com.galdarix.uhome.config.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to nopassword_rx_ack_req.
 */
public class NoPasswordRxAckResp extends BasicResp {

    /**
     * 0 when the reply omits scm.
     */
    @JSONField(name = "scm")
    private int scm;

    public int getScm() {
        return scm;
    }

    public void setScm(int scm) {
        this.scm = scm;
    }

    @Override
    public String toString() {
        return "NoPasswordRxAckResp{" +
                "scm=" + scm +
                '}';
    }
}
