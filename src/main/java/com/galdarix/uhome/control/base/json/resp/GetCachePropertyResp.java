/*
 * Reply to the property cache request with no fields of its own; toString wraps whatever the
 * parent prints in this class name.
 */
package com.galdarix.uhome.control.base.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to device_get_all_property_cache_req.
 */
public class GetCachePropertyResp extends BasicResp {

    @Override
    public String toString() {
        return "GetCachePropertyResp{" + super.toString() + '}';
    }
}
