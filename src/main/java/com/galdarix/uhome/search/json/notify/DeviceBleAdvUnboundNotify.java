/*
 * Carries the fields of a device_ble_adv_unbound message, each bound by fastjson's JSONField
 * annotation to the JSON key it names. getNotifyHandler names BleAdvUnboundHandler as the handler
 * for this notify. The remaining methods only read or write the mapped fields, plus a toString
 * that lists them.
 */
package com.galdarix.uhome.search.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.search.handler.BleAdvUnboundHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class DeviceBleAdvUnboundNotify extends BasicNotify {
    /**
     * Read as an int rather than a boolean, even though the key has an "is" prefix; the getter and
     * setter drop that prefix.
     */
    @JSONField(name = "isDupAdv")
    private int mDupAdv;
    /**
     * The string fields stay null, and mDupAdv stays 0, when their keys are absent from the
     * payload.
     */
    @JSONField(name = "companyId")
    private String mCompanyId;
    @JSONField(name = "name")
    private String mName;
    @JSONField(name = "bleDevId")
    private String mBleDevId;
    @JSONField(name = "machineID")
    private String mMachineID;
    @JSONField(name = "protocol")
    private String mProtocol;
    @JSONField(name = "protVers")
    private String mProtVers;
    @JSONField(name = "productCode")
    private String mProductCode;

    @Override
    protected NotifyHandler getNotifyHandler() {
        return new BleAdvUnboundHandler();
    }

    public int getDupAdv() {
        return mDupAdv;
    }

    public void setDupAdv(int isDupAdv) {
        mDupAdv = isDupAdv;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(String mCompanyId) {
        this.mCompanyId = mCompanyId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getBleDevId() {
        return mBleDevId;
    }

    public void setBleDevId(String mBleDevId) {
        this.mBleDevId = mBleDevId;
    }

    public String getMachineID() {
        return mMachineID;
    }

    public void setMachineID(String mMachineID) {
        this.mMachineID = mMachineID;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public void setProtocol(String mProtocol) {
        this.mProtocol = mProtocol;
    }

    public String getProtVers() {
        return mProtVers;
    }

    public void setProtVers(String mProtVers) {
        this.mProtVers = mProtVers;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public void setProductCode(String mProductCode) {
        this.mProductCode = mProductCode;
    }


    @Override
    public String toString() {
        // Prints all eight mapped fields under their Java field names, with string values in
        // single quotes, so a null string shows as 'null'.
        return "DeviceBleAdvUnboundNotify{" +
                "mDupAdv=" + mDupAdv +
                ", mCompanyId='" + mCompanyId + '\'' +
                ", mName='" + mName + '\'' +
                ", mMachineID='" + mMachineID + '\'' +
                ", mBleDevId='" + mBleDevId + '\'' +
                ", mProtocol='" + mProtocol + '\'' +
                ", mProtVers='" + mProtVers + '\'' +
                ", mProductCode='" + mProductCode + '\'' +
                '}';
    }
}
