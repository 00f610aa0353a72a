/*
 * Fastjson reads the core's "protocolType" key into deviceProtocolType; toString shows it under
 * the JSON key name after the base response's own text.
 */
package com.galdarix.uhome.usdk.base.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * The core's answer to device_get_protocol_type_req: 1 is the standard protocol, anything else the
 * six-id one.
 */
public class DeviceGetProtocolTypeResp extends BasicResp {

    /**
     * The JSON name differs from the field name, so renaming the field does not change what is
     * parsed.
     */
    @JSONField(name = "protocolType")
    private int deviceProtocolType;

    public int getDeviceProtocolType() {
        return deviceProtocolType;
    }

    public void setDeviceProtocolType(int deviceProtocolType) {
        this.deviceProtocolType = deviceProtocolType;
    }

    @Override
    public String toString() {
        return "DeviceGetProtocolTypeResp{" + super.toString() + ", protocolType=" + deviceProtocolType + "}";
    }
}
