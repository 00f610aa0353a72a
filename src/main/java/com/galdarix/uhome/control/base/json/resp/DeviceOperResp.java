/*
 * Holds the reply to a device operation as one flat object. Fastjson fills each field from the
 * JSON key named in its annotation, so one class reads the attribute-write fields, the resource
 * info fields and the module info fields alike. Fields whose keys are absent from a given reply
 * keep their defaults: null for Strings and 0 for ints. A caller therefore reads only the group of
 * fields that matches the operation it sent, and toString prints every field in declaration order.
 */
package com.galdarix.uhome.control.base.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to device_oper_req; getResInfo and module info replies carry the extra fields.
 */
public class DeviceOperResp extends BasicResp {

    /**
     * devId and uplusId are read as Strings exactly as sent. Nothing here checks that they are
     * present or that they match the request.
     */
    @JSONField(name = "devId")
    private String devId;

    @JSONField(name = "uplusId")
    private String uplusId;

    /**
     * code, span, boardSpan and invalidCode use the same keys and types as DeviceAttrWriteResp, so
     * both classes read those keys of a reply the same way.
     */
    @JSONField(name = "code")
    private String code;

    @JSONField(name = "span")
    private String span;

    @JSONField(name = "boardSpan")
    private int boardSpan;

    @JSONField(name = "invalidCode")
    private String invalidCode;

    /**
     * result is an int. A reply without this key leaves it at 0, which can't be told apart from a
     * reply that sent 0.
     */
    @JSONField(name = "result")
    private int result;

    /**
     * protocol and port are ints and default to 0 when absent. addr and port are held apart, so a
     * caller that needs a single address string must join them itself.
     */
    @JSONField(name = "protocol")
    private int protocol;

    @JSONField(name = "addr")
    private String addr;

    @JSONField(name = "port")
    private int port;

    @JSONField(name = "channelId")
    private String channelId;

    @JSONField(name = "password")
    private String password;

    /**
     * accessType through softwareVer repeat the keys and types of GetModuleInfoResp, so a module
     * info reply parsed into this class yields the same six values.
     */
    @JSONField(name = "accessType")
    private String accessType;

    @JSONField(name = "machineId")
    private String machineId;

    @JSONField(name = "hardwareType")
    private String hardwareType;

    @JSONField(name = "hardwareVer")
    private String hardwareVer;

    @JSONField(name = "softwareType")
    private String softwareType;

    @JSONField(name = "softwareVer")
    private String softwareVer;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSpan() {
        return span;
    }

    public void setSpan(String span) {
        this.span = span;
    }

    public int getBoardSpan() {
        return boardSpan;
    }

    public void setBoardSpan(int boardSpan) {
        this.boardSpan = boardSpan;
    }

    public String getInvalidCode() {
        return invalidCode;
    }

    public void setInvalidCode(String invalidCode) {
        this.invalidCode = invalidCode;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getMachineId() {
        return machineId;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public String getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(String hardwareType) {
        this.hardwareType = hardwareType;
    }

    public String getHardwareVer() {
        return hardwareVer;
    }

    public void setHardwareVer(String hardwareVer) {
        this.hardwareVer = hardwareVer;
    }

    public String getSoftwareType() {
        return softwareType;
    }

    public void setSoftwareType(String softwareType) {
        this.softwareType = softwareType;
    }

    public String getSoftwareVer() {
        return softwareVer;
    }

    public void setSoftwareVer(String softwareVer) {
        this.softwareVer = softwareVer;
    }

    @Override
    public String toString() {
        // Ints print as numbers and absent Strings as null, so a log line shows which group of
        // fields a reply actually carried.
        return "DeviceOperResp{" +
                "devId=" + devId +
                ", uplusId=" + uplusId +
                ", code=" + code +
                ", span=" + span +
                ", boardSpan=" + boardSpan +
                ", invalidCode=" + invalidCode +
                ", result=" + result +
                ", protocol=" + protocol +
                ", addr=" + addr +
                ", port=" + port +
                ", channelId=" + channelId +
                ", password=" + password +
                ", accessType=" + accessType +
                ", machineId=" + machineId +
                ", hardwareType=" + hardwareType +
                ", hardwareVer=" + hardwareVer +
                ", softwareType=" + softwareType +
                ", softwareVer=" + softwareVer +
                '}';
    }
}
