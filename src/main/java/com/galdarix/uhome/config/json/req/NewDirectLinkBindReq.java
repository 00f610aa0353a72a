/*
 * Holds the new_direct_link_bind_req request: module, devId, uplusId, timeout, ip, port, token, a
 * verification method and code, and a bind code. The fields carry an m prefix while @JSONField
 * sets unprefixed keys, and the accessors use the unprefixed names. The setters store values as
 * given, with no range or null checks.
 */
package com.galdarix.uhome.config.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class NewDirectLinkBindReq extends BasicReq {

    @JSONField(name = "module")
    private String mModule;

    @JSONField(name = "devId")
    private String mDevId;

    @JSONField(name = "uplusId")
    private String mUplusId;

    @JSONField(name = "timeout")
    private int mTimeout;

    @JSONField(name = "ip")
    private String mIp;

    /**
     * Port is a plain int with no range check, and it is 0 when unset.
     */
    @JSONField(name = "port")
    private int  mPort;

    @JSONField(name = "token")
    private String mToken;

    /**
     * verificationMethod is an int and verificationCode a string; nothing in this class ties one
     * to the other.
     */
    @JSONField(name = "verificationMethod")
    private int mVerificationMethod;

    @JSONField(name = "verificationCode")
    private String mVerificationCode;

    /**
     * A long, so it serializes as 0 when never set.
     */
    @JSONField(name = "bindCode")
    private long mBindCode;

    public String getModule() {
        return mModule;
    }

    public void setModule(String mModule) {
        this.mModule = mModule;
    }

    public String getDevId() {
        return mDevId;
    }

    public void setDevId(String mDevId) {
        this.mDevId = mDevId;
    }

    public String getUplusId() {
        return mUplusId;
    }

    public void setUplusId(String mUplusId) {
        this.mUplusId = mUplusId;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public void setTimeout(int mTimeout) {
        this.mTimeout = mTimeout;
    }

    public String getIp() {
        return mIp;
    }

    public void setIp(String mIp) {
        this.mIp = mIp;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int mPort) {
        this.mPort = mPort;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public int getVerificationMethod() {
        return mVerificationMethod;
    }

    public void setVerificationMethod(int mVerificationMethod) {
        this.mVerificationMethod = mVerificationMethod;
    }

    public String getVerificationCode() {
        return mVerificationCode;
    }

    public void setVerificationCode(String mVerificationCode) {
        this.mVerificationCode = mVerificationCode;
    }

    public long getBindCode() {
        return mBindCode;
    }

    public void setBindCode(long mBindCode) {
        this.mBindCode = mBindCode;
    }

    @Override
    protected String protocol() {
        // Fixed name that this request type reports as its protocol.
        return "new_direct_link_bind_req";
    }

}
