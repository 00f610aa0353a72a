/*
 * Reply to the first MQTT ping request. It adds no fields, and toString wraps the parent's text.
 */
package com.galdarix.uhome.control.cloud.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to init_mqtt_ping_req.
 */
public class InitMqttPingResp extends BasicResp {

    @Override
    public String toString() {
        return "InitMqttPingResp{" + super.toString() + '}';
    }
}
