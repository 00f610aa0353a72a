/*
 * Holds a device_ble_event_notify payload: the device's name and IDs, its protocol and version,
 * flags, a state with its state code, and a data buffer with a separate size. Each field is filled
 * from the JSON key named in its JSONField annotation. getNotifyHandler returns a new
 * BleEventHandler for this notify, and the other methods are plain accessors plus a toString that
 * lists every field.
 */
package com.galdarix.uhome.search.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.search.handler.BleEventHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class DeviceBleEventNotify extends BasicNotify {
    @JSONField(name = "name")
    private String name;
    /**
     * type, state, stateCode and bufSize are ints, so an absent key leaves 0, and a sent 0 cannot
     * be told apart from a missing value.
     */
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "devId")
    private String devId;
    /**
     * Two identifiers are kept side by side, devId and bleDevId, and each has its own JSON key and
     * accessors.
     */
    @JSONField(name = "bleDevId")
    private String bleDevId;
    @JSONField(name = "flags")
    private String flags;
    @JSONField(name = "protocol")
    private String protocol;
    @JSONField(name = "protVers")
    private String protVers;
    @JSONField(name = "state")
    private int state;
    @JSONField(name = "stateCode")
    private int stateCode;
    /**
     * The buffer arrives as a string, and its size comes separately in bufSize; no code here
     * checks that the two agree.
     */
    @JSONField(name = "buf")
    private String buf;
    @JSONField(name = "bufSize")
    private int bufSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getProtVers() {
        return protVers;
    }

    public void setProtVers(String protVers) {
        this.protVers = protVers;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getBuf() {
        return buf;
    }

    public void setBuf(String buf) {
        this.buf = buf;
    }

    public int getBufSize() {
        return bufSize;
    }

    public void setBufSize(int bufSize) {
        this.bufSize = bufSize;
    }


    @Override
    protected NotifyHandler getNotifyHandler() {
        return new BleEventHandler();
    }

    @Override
    public String toString() {
        // String fields are quoted and ints are left bare, so a null string prints as 'null'
        // inside quotes.
        return "DeviceBleEventNotify{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", devId='" + devId + '\'' +
                ", bleDevId='" + bleDevId + '\'' +
                ", flags='" + flags + '\'' +
                ", protocol='" + protocol + '\'' +
                ", protVers='" + protVers + '\'' +
                ", state=" + state +
                ", stateCode=" + stateCode +
                ", buf='" + buf + '\'' +
                ", bufSize=" + bufSize +
                '}';
    }
}
