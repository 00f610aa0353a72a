/*
 * Gathers the data for a save_device_version request. The fields are timeout, module, device id,
 * uplusId, long product code, channel, company id and machineID. Fields carry an m prefix in Java,
 * but each @JSONField name drops it, so the JSON keys and the accessor names have no prefix.
 * Setters store their argument as given, with no checks.
 */
package com.galdarix.uhome.control.cloud.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class SaveDeviceVersionReq extends BasicReq {
    /**
     * fastjson takes the key from the annotation, so renaming an m-prefixed field does not change
     * the wire format, but editing the annotation name does.
     */
    @JSONField(name = "timeout")
    private int mTimeout;
    @JSONField(name = "module")
    private String mModule;
    @JSONField(name = "devId")
    private String mDevId;
    @JSONField(name = "uplusId")
    private String mUplusId;
    @JSONField(name = "longProductCode")
    private String mLongProductCode;
    /**
     * Channel is an int, unlike the string identifiers around it. It serializes as 0 when never
     * set.
     */
    @JSONField(name = "channel")
    private int mChannel;
    @JSONField(name = "companyId")
    private String mCompanyId;
    /**
     * The key is machineID with capital ID, while devId and companyId use Id. The keys must stay
     * exactly as written for the receiver to match them.
     */
    @JSONField(name = "machineID")
    private String mMachineID;

    public int getTimeout() {
        return mTimeout;
    }

    public void setTimeout(int mTimeout) {
        this.mTimeout = mTimeout;
    }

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

    public String getLongProductCode() {
        return mLongProductCode;
    }

    public void setLongProductCode(String mLongProductCode) {
        this.mLongProductCode = mLongProductCode;
    }

    public int getChannel() {
        return mChannel;
    }

    public void setChannel(int mChannel) {
        this.mChannel = mChannel;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(String mCompanyId) {
        this.mCompanyId = mCompanyId;
    }

    public String getMachineID() {
        return mMachineID;
    }

    public void setMachineID(String mMachineID) {
        this.mMachineID = mMachineID;
    }

    /**
     * Prints the m-prefixed Java names, for example mDevId, so log lines do not match the JSON
     * keys devId or uplusId when searched.
     */
    @Override
    public String toString() {
        return "SaveDeviceVersionReq{" +
                "mTimeout=" + mTimeout +
                ", mModule='" + mModule + '\'' +
                ", mDevId='" + mDevId + '\'' +
                ", mUplusId='" + mUplusId + '\'' +
                ", mLongProductCode='" + mLongProductCode + '\'' +
                ", mChannel=" + mChannel +
                ", mCompanyId='" + mCompanyId + '\'' +
                ", mMachineID='" + mMachineID + '\'' +
                '}';
    }

    @Override
    protected String protocol() {
        return "save_device_version_req";
    }
}
