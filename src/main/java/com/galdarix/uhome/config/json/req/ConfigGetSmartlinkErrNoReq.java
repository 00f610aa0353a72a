/*
 * Defines the request config_get_smartlink_errno_req, which has no fields of its own; toString
 * shows only the sn read through getSn.
 */
package com.galdarix.uhome.config.json.req;

import com.galdarix.uhome.usdk.base.json.BasicReq;

public class ConfigGetSmartlinkErrNoReq extends BasicReq {

    public ConfigGetSmartlinkErrNoReq() {
    }

    @Override
    protected String protocol() {
        return "config_get_smartlink_errno_req";
    }

    @Override
    public String toString() {
        return "ConfigGetSmartlinkErrNoReq{" +
                "sn=" + getSn() +
                '}';
    }
}
