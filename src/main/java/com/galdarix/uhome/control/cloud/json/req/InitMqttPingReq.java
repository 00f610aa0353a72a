/*
 * Configures an MQTT ping for one named module. It carries a normal interval, a quick interval, a
 * receive timeout and a trigger count, serialized by fastjson under the annotated keys. It extends
 * BasicReq directly, not BasicDeviceReq, so it carries no device-specific base fields from that
 * class.
 */
package com.galdarix.uhome.control.cloud.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class InitMqttPingReq extends BasicReq {

    /**
     * 模块名
     */
    @JSONField(name = "module")
    private String module;

    /**
     * The normal and quick intervals are independent ints. Nothing here checks that the quick one
     * is shorter, that either is positive, or what unit they use.
     */
    @JSONField(name = "normalTimeInterval")
    private int normalTimeInterval;

    @JSONField(name = "quickTimeInterval")
    private int quickTimeInterval;

    @JSONField(name = "recvTimeout")
    private int recvTimeout;

    /**
     * Like the other int fields, this stays 0 if never set, and fastjson still writes the 0.
     */
    @JSONField(name = "triggerCount")
    private int triggerCount;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getNormalTimeInterval() {
        return normalTimeInterval;
    }

    public void setNormalTimeInterval(int normalTimeInterval) {
        this.normalTimeInterval = normalTimeInterval;
    }

    public int getQuickTimeInterval() {
        return quickTimeInterval;
    }

    public void setQuickTimeInterval(int quickTimeInterval) {
        this.quickTimeInterval = quickTimeInterval;
    }

    public int getRecvTimeout() {
        return recvTimeout;
    }

    public void setRecvTimeout(int recvTimeout) {
        this.recvTimeout = recvTimeout;
    }

    public int getTriggerCount() {
        return triggerCount;
    }

    public void setTriggerCount(int triggerCount) {
        this.triggerCount = triggerCount;
    }

    /**
     * Prints every field by its Java name for logs. The protocol tag is not part of the output.
     */
    @Override
    public String toString() {
        return "InitMqttPingReq{" +
                "module='" + module + '\'' +
                ", normalTimeInterval=" + normalTimeInterval +
                ", quickTimeInterval=" + quickTimeInterval +
                ", recvTimeout=" + recvTimeout +
                ", triggerCount=" + triggerCount +
                '}';
    }

    @Override
    protected String protocol() {
        return "init_mqtt_ping_req";
    }
}
