/*
 * Holds the fields of one notification that fastjson parses from keys such as module, devId,
 * bleDevId, protocol, eppType and eppValue into m-prefixed fields. It extends BasicNotify directly
 * rather than BasicDeviceNotify and declares its own devId, bleDevId and uplusId. getNotifyHandler
 * builds a DeviceBleAdvEppNotifyHandler, and toString prints a subset of the fields for logging.
 */
package com.galdarix.uhome.control.base.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.base.handler.DeviceBleAdvEppNotifyHandler;
import com.galdarix.uhome.control.base.json.KeyValueItem;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

import java.util.List;

public class DeviceBleAdvEppNotify extends BasicNotify {

    /**
     * The m-prefixed names are internal only. Each JSONField name fixes the JSON key, so renaming
     * a field here does not change the wire format.
     */
    @JSONField(name = "module")
    private String mModule;

    /**
     * The isDupAdv key is held as an int rather than a boolean, so getDupAdv returns the raw
     * number and any int is accepted.
     */
    @JSONField(name = "isDupAdv")
    private int mDupAdv;

    @JSONField(name = "companyId")
    private String mCompanyId;

    @JSONField(name = "name")
    private String mName;

    @JSONField(name = "devId")
    private String mDevId;

    @JSONField(name = "bleDevId")
    private String mBleDevId;

    @JSONField(name = "uplusId")
    private String mUplusId;

    /**
     * protocol is a free-form string, while protVers beside it is an int. Neither is checked.
     */
    @JSONField(name = "protocol")
    private String mProtocol;

    @JSONField(name = "protVers")
    private int mProtVers;

    @JSONField(name = "longProductCode")
    private String mLongProductCode;

    /**
     * A long here, as in DeviceAlarmNotify, so ids beyond the int range fit without overflow.
     */
    @JSONField(name = "uniqueId")
    private long mUniqueId;

    /**
     * eppType is a raw int. Nothing in this class ties its value to the shape of mEppValue, so
     * readers have to interpret the two together.
     */
    @JSONField(name = "eppType")
    private int mEppType;

    /**
     * Stays null when the key is absent, because no default list is assigned.
     */
    @JSONField(name = "eppValue")
    private List<KeyValueItem> mEppValue;

    /**
     * 获取模块
     *
     * @return 模块
     */
    public String getModule() {
        return mModule;
    }

    /**
     * Like every setter in this class, it stores the value unchanged with no validation, unlike
     * DeviceStateNotify.setState.
     */
    public void setModule(String module) {
        mModule = module;
    }

    /**
     * 获取重复advi
     *
     * @return 是否重复advi
     */
    public int getDupAdv() {
        return mDupAdv;
    }

    public void setDupAdv(int dupAdv) {
        mDupAdv = dupAdv;
    }

    /**
     * 获取公司id
     *
     * @return 公司id
     */
    public String getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(String companyId) {
        mCompanyId = companyId;
    }

    /**
     * 获取名称
     *
     * @return 名称
     */
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * 获取设备id
     *
     * @return 设备id
     */
    public String getDevId() {
        return mDevId;
    }

    public void setDevId(String devId) {
        mDevId = devId;
    }

    /**
     * 获取ble id
     *
     * @return 蓝牙设备id
     */
    public String getBleDevId() {
        return mBleDevId;
    }

    public void setBleDevId(String bleDevId) {
        mBleDevId = bleDevId;
    }

    /**
     * 获取uplus_id
     *
     * @return uplusId
     */
    public String getUplusId() {
        return mUplusId;
    }

    public void setUplusId(String uplusId) {
        mUplusId = uplusId;
    }

    /**
     * 获取通信协议
     *
     * @return 协议名称
     */
    public String getProtocol() {
        return mProtocol;
    }

    public void setProtocol(String protocol) {
        mProtocol = protocol;
    }

    /**
     * 获取协议版本
     *
     * @return 协议版本
     */
    public int getProtVers() {
        return mProtVers;
    }

    public void setProtVers(int protVers) {
        mProtVers = protVers;
    }

    /**
     * 获取长产品代码
     *
     * @return 长产品代码
     */
    public String getLongProductCode() {
        return mLongProductCode;
    }

    public void setLongProductCode(String longProductCode) {
        mLongProductCode = longProductCode;
    }

    /**
     * 获取唯一id
     *
     * @return 唯一id
     */
    public long getUniqueId() {
        return mUniqueId;
    }

    public void setUniqueId(long uniqueId) {
        mUniqueId = uniqueId;
    }

    /**
     * 获取扩展类型
     *
     * @return 扩展类型
     */
    public int getEppType() {
        return mEppType;
    }

    public void setEppType(int eppType) {
        mEppType = eppType;
    }

    /**
     * 获取扩展类型内容
     *
     * @return 扩展类型内容
     */
    public List<KeyValueItem> getEppValue() {
        return mEppValue;
    }

    public void setEppValue(List<KeyValueItem> eppValue) {
        mEppValue = eppValue;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // Builds a new handler on every call rather than reusing one.
        return new DeviceBleAdvEppNotifyHandler();
    }

    @Override
    public String toString() {
        // Prints module, name, devId, longProductCode, eppType and eppValue. A null eppValue shows
        // as null.
        return "DeviceBleAdvEppNotify{" +
                "mModule=" + mModule +
                ", mName=" + mName +
                ", mDevId=" + mDevId +
                ", mLongProductCode=" + mLongProductCode +
                ", mEppType=" + mEppType +
                ", mEppValue=" + mEppValue +
                "} ";
    }
}
