/*
 * Carries the parameters of one Bluetooth OTA upgrade as mutable fields with plain getters and
 * setters; nothing here validates or derives a value. The int fields stay 0 and the string fields
 * stay null until their setters are called.
 */
package com.galdarix.uhome.control.local.model;

public class BleOtaDto {
    ///DeviceInfo ID
    private String devId;

    /// 蓝牙设备ID
    private String bleDevId;

    /// OTA使用的会话标识
    private int session;

    /// OTA升级包文件地址
    private String targetFile;

    ///OTA通道
    private String protocol;

    ///通道安全凭证
    private String securityKey;

    ///加密秘钥
    private String key;

    /// 秘钥长度
    private int keyLen;

    /// 加密算法
    private String keyAlg;

    /// 本次升级是否开启模块断点续传
    private int isOtaResume;

    /// 元素地址
    private int elementAddr;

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

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public String getTargetFile() {
        return targetFile;
    }

    public void setTargetFile(String targetFile) {
        this.targetFile = targetFile;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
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

    /**
     * keyLen is stored as given and is never checked against the actual length of key.
     */
    public void setKeyLen(int keyLen) {
        this.keyLen = keyLen;
    }

    public String getKeyAlg() {
        return keyAlg;
    }

    public void setKeyAlg(String keyAlg) {
        this.keyAlg = keyAlg;
    }

    /**
     * Returns the raw int flag, not a boolean, despite the is prefix; its setter is named
     * setOtaResume, so the getter and setter names do not match.
     */
    public int isOtaResume() {
        return isOtaResume;
    }

    public void setOtaResume(int otaResume) {
        isOtaResume = otaResume;
    }

    public int getElementAddr() {
        return elementAddr;
    }

    public void setElementAddr(int elementAddr) {
        this.elementAddr = elementAddr;
    }

    @Override
    public String toString() {
        // The print order differs from the declaration order, since elementAddr comes before
        // keyAlg. isOtaResume is quoted like a string although it is an int, e.g. isOtaResume='1'.
        return "BleOtaDto{" +
                "devId='" + devId + '\'' +
                ", bleDevId='" + bleDevId + '\'' +
                ", session=" + session +
                ", targetFile='" + targetFile + '\'' +
                ", protocol='" + protocol + '\'' +
                ", securityKey='" + securityKey + '\'' +
                ", key='" + key + '\'' +
                ", keyLen=" + keyLen +
                ", elementAddr=" + elementAddr +
                ", keyAlg='" + keyAlg + '\'' +
                ", isOtaResume='" + isOtaResume + '\'' +
                '}';
    }
}
