/*
 * Reply with no fields of its own; toString wraps the BasicResp text.
 */
package com.galdarix.uhome.config.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to ble_config_set_simple_param_req.
 */
public class BleCfgSetSimpleParamResp extends BasicResp {

    @Override
    public String toString() {
        return "BleCfgSetSimpleParamResp{" + super.toString() + '}';
    }
}
