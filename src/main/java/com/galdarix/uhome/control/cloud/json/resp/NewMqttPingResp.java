/*
 * Reply to the new MQTT ping request. It adds no fields, and toString wraps the parent's text.
 */
package com.galdarix.uhome.control.cloud.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to new_mqtt_ping_req.
 */
public class NewMqttPingResp extends BasicResp {

    @Override
    public String toString() {
        return "NewMqttPingResp{" + super.toString() + '}';
    }
}
