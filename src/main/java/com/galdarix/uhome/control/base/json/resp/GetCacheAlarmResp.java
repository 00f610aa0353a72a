/*
 * Reply to the alarm cache request that adds no fields of its own; toString wraps the parent's
 * text in this class name.
 */
package com.galdarix.uhome.control.base.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to device_get_all_alarm_cache_req.
 */
public class GetCacheAlarmResp extends BasicResp {

    @Override
    public String toString() {
        return "GetCacheAlarmResp{" + super.toString() + '}';
    }
}
