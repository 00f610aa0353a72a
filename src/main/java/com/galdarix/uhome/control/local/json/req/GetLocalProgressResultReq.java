/*
 * Adds no fields of its own to BasicDeviceReq; only protocol() is overridden.
 */
package com.galdarix.uhome.control.local.json.req;

import com.galdarix.uhome.control.base.json.req.BasicDeviceReq;

public class GetLocalProgressResultReq extends BasicDeviceReq {

    @Override
    protected String protocol() {
        return "";
    }
}
