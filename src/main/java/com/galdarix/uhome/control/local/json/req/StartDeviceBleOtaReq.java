/*
 * Bundles the start_device_ble_ota_req request: the BLE device id, a session number, a file path,
 * key material, a token, a resume flag and an element address, each sent under its @JSONField key.
 * It extends BasicDeviceReq and only stores values; callers fill it through setters before
 * serialisation.
 */
package com.galdarix.uhome.control.local.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.json.req.BasicDeviceReq;

public class StartDeviceBleOtaReq extends BasicDeviceReq {

    @JSONField(name = "bleDevId")
    private String bleDevId;

    /**
     * The Java field is session but the JSON key is bleOTASession, so JSON and
     * getSession/setSession use different names for the same value.
     */
    @JSONField(name = "bleOTASession")
    private int session;

    /**
     * A caller-set string written under the key protocol, separate from the protocol() method that
     * returns the request name.
     */
    @JSONField(name = "protocol")
    private String protocol;

    @JSONField(name = "otaFilePath")
    private String otaFilePath;

    @JSONField(name = "module")
    private String module;

    @JSONField(name = "securityKey")
    private String securityKey;

    @JSONField(name = "key")
    private String key;

    /**
     * keyLen, keyAlg and isOtaResume use the snake_case keys key_len, key_alg and is_ota_resume,
     * which only these annotations tie to the camelCase fields.
     */
    @JSONField(name = "key_len")
    private int keyLen;

    @JSONField(name = "key_alg")
    private int keyAlg;

    @JSONField(name = "token")
    private String token;

    /**
     * An int rather than a boolean, so the caller's value goes out as a number, and as 0 when
     * never set.
     */
    @JSONField(name = "is_ota_resume")
    private int isOtaResume;

    /**
     * A String, matching GetBleOtaInfoReq rather than the int used by the group requests.
     */
    @JSONField(name = "elementAddr")
    private String elementAddr;

    public int getSession() {
        return session;
    }

    public void setSession(final int session) {
        this.session = session;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getOtaFilePath() {
        return otaFilePath;
    }

    public void setOtaFilePath(String otaFilePath) {
        this.otaFilePath = otaFilePath;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getKeyLen() {
        return keyLen;
    }

    public void setKeyLen(int keyLen) {
        this.keyLen = keyLen;
    }

    public int getKeyAlg() {
        return keyAlg;
    }

    public void setKeyAlg(int keyAlg) {
        this.keyAlg = keyAlg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIsOtaResume() {
        return isOtaResume;
    }

    public void setIsOtaResume(int isOtaResume) {
        this.isOtaResume = isOtaResume;
    }

    public String getElementAddr() {
        return elementAddr;
    }

    public void setElementAddr(String elementAddr) {
        this.elementAddr = elementAddr;
    }

    @Override
    public String toString() {
        // Uses Java field names, so the session shows as session= even though its JSON key is
        // bleOTASession.
        return "StartDeviceBleOtaReq{" +
                "bleDevId='" + bleDevId + '\'' +
                ", session=" + session +
                ", protocol='" + protocol + '\'' +
                ", otaFilePath='" + otaFilePath + '\'' +
                ", module='" + module + '\'' +
                ", securityKey='" + securityKey + '\'' +
                ", key='" + key + '\'' +
                ", keyLen=" + keyLen +
                ", keyAlg='" + keyAlg + '\'' +
                ", token='" + token + '\'' +
                ", isOtaResume='" + isOtaResume + '\'' +
                ", elementAddr='" + elementAddr + '\'' +
                '}';
    }

    @Override
    protected String protocol() {
        return "start_device_ble_ota_req";
    }
}
