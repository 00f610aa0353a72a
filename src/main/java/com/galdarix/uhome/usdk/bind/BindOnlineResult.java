/*
 * Maps a bind result to and from JSON through fastjson. Each field is tied to an explicit JSON
 * key, and getters, setters and toString expose the values.
 */
package com.galdarix.uhome.usdk.bind;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @类描述信息：绑定回调结果类
 */
public class BindOnlineResult {

    /**
     * An integer, not a boolean, as the JSON carries it.
     */
    @JSONField(name = "onLine")
    int onLine;

    @JSONField(name = "deviceId")
    String deviceId;

    /**
     * The JSON key "uplusID" differs in case from the Java field, so the annotation is needed for
     * the mapping.
     */
    @JSONField(name = "uplusID")
    String uplusId;

    @JSONField(name = "bts")
    long bts;

    public long getBts() {
        return bts;
    }

    public void setBts(long bts) {
        this.bts = bts;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getOnLine() {
        return onLine;
    }

    public void setOnLine(int onLine) {
        this.onLine = onLine;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    @Override
    public String toString() {
        // Includes all four fields, with the strings quoted.
        return "BindOnlineResult{" +
                "bts=" + bts +
                ", deviceId='" + deviceId + '\'' +
                ", onLine=" + onLine +
                ", uplusId='" + uplusId + '\'' +
                '}';
    }
}
