/*
 * Configures an MQTT ping for one module with a single interval, a receive timeout and a retry
 * count. Compared with InitMqttPingReq it has one interval instead of two and retryCount in place
 * of triggerCount, and its protocol tag is new_mqtt_ping_req.
 */
package com.galdarix.uhome.control.cloud.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class NewMqttPingReq extends BasicReq {

    /**
     * 模块名
     */
    @JSONField(name = "module")
    private String module;

    /**
     * Unset ints serialize as 0. Callers must set timeInterval, recvTimeout and retryCount
     * explicitly if 0 is not acceptable to the receiver.
     */
    @JSONField(name = "timeInterval")
    private int timeInterval;

    @JSONField(name = "recvTimeout")
    private int recvTimeout;

    @JSONField(name = "retryCount")
    private int retryCount;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getRecvTimeout() {
        return recvTimeout;
    }

    public void setRecvTimeout(int recvTimeout) {
        this.recvTimeout = recvTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * The output mirrors the JSON keys, because the field names and annotation names match here.
     */
    @Override
    public String toString() {
        return "NewMqttPingReq{" +
                "module='" + module + '\'' +
                ", timeInterval=" + timeInterval +
                ", recvTimeout=" + recvTimeout +
                ", retryCount=" + retryCount +
                '}';
    }

    @Override
    protected String protocol() {
        return "new_mqtt_ping_req";
    }
}
