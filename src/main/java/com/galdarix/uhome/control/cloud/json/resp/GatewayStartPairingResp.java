/*
 * Reply to the gateway pairing start request with no fields of its own; toString wraps the
 * parent's text in this name.
 */
package com.galdarix.uhome.control.cloud.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to gateway_start_pairing_req.
 */
public class GatewayStartPairingResp extends BasicResp {

    @Override
    public String toString() {
        return "GatewayStartPairingResp{" + super.toString() + '}';
    }
}
