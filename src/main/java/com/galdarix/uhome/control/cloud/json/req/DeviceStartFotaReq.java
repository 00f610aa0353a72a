/*
 * Holds the parameters of a request that asks a device to start a FOTA job, on top of whatever
 * BasicDeviceReq already carries. fastjson writes each field under the key named in its
 * annotation.
 */
package com.galdarix.uhome.control.cloud.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.req.BasicDeviceReq;

public class DeviceStartFotaReq extends BasicDeviceReq {
    /**
     * Unlike the other request classes here, these three fields have package access, so code in
     * the same package can set them without the setters.
     */
    @JSONField(name = "timeout")
    int timeout;

    @JSONField(name = "traceId")
    String traceId;

    @JSONField(name = "firmwareID")
    String firmwareID;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getFirmwareID() {
        return firmwareID;
    }

    public void setFirmwareID(String firmwareID) {
        this.firmwareID = firmwareID;
    }

    /**
     * Returns the same fixed tag for every instance. Only this tag tells the request apart from
     * FetchFotaStatusReq, which uses the same timeout and traceId keys.
     */
    @Override
    protected String protocol() {
        return "device_start_fota_req";
    }
}
