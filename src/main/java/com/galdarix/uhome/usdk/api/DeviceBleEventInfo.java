/*
 * Serializable holder for one BLE event about a device: name, type, device id and BLE device id,
 * flags, protocol and protocol version, state and state code. It has only plain getters and
 * setters, so each field stays null or 0 until set.
 */
package com.galdarix.uhome.usdk.api;

import java.io.Serializable;

public class DeviceBleEventInfo implements Serializable {

    private String name;

    private int type;

    private String devId;

    private String bleDevId;

    private String flags;

    private String protocol;

    private String protVers;

    private int state;

    private int stateCode;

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

    @Override
    public String toString() {
        // The label printed is uSDKDeviceBleEventInfo rather than the class name; null strings
        // appear as 'null' inside quotes, while the int fields print without quotes.
        return "uSDKDeviceBleEventInfo{"
                + "name='" + name + '\''
                + ", type=" + type
                + ", devId='" + devId + '\''
                + ", bleDevId='" + bleDevId + '\''
                + ", flags='" + flags + '\''
                + ", protocol='" + protocol + '\''
                + ", protVers='" + protVers + '\''
                + ", state=" + state
                + ", stateCode=" + stateCode
                + '}';
    }
}
