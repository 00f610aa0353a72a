/*
 * Holds a flat set of mutable values, each reached only through its own getter and setter, with no
 * validation, defaults or links between fields. Strings, the ControlBean and the boxed Float start
 * as null, and the two ints start as 0. The fields carry no annotations, so a Gson-based converter
 * such as GsonUtil uses each field name as the JSON key with the same spelling. Renaming a field
 * therefore changes the key it reads or writes.
 */
package com.galdarix.uhome.selfservicesupermarket.login.entity;

import java.io.Serializable;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity.ControlBean;

/**
 * 请求参数 (every call's body) and the login/register answer (userId, accessToken, bindToken).
 */
public class RegisterEntity implements Serializable {
    /**
     * GsonUtil.gsonString uses a default Gson, which leaves null fields out of the JSON. A bean
     * with only userId set to u1 therefore serializes to {"userId":"u1","pageNo":0,"pageSize":0},
     * because the two int fields are always written.
     */
    private String userId;
    private String accessToken;
    private String bindToken;
    private String username;
    private String password;
    /**
     * Stored apart from password, and nothing in this class compares the two, so any check that
     * they match happens outside this bean.
     */
    private String rePassword;
    private String loginType;
    private String phone;
    private String verifyType;
    private String verifyCode;
    private String mail;
    private String photo;
    /**
     * A primitive, so it can never be absent: an unset page number is 0. It is still written to
     * JSON, and it stays 0 when a parsed JSON lacks the key.
     */
    private int pageNo;
    private int pageSize;
    private String marketStatus;
    private String marketId;
    private String marketName;
    /**
     * Spelled with a capital ID, unlike parentId and the other id fields; the JSON key follows
     * this exact spelling.
     */
    private String organizationID;
    private String parentId;
    private String messageId;
    /**
     * A single String rather than a list, so several ids have to be joined into one value before
     * they are set. Util.listToString gives a comma-joined form, and deviceIds works the same way.
     */
    private String messageIds;
    private String deviceId;
    private String deviceIds;
    private String deviceName;
    private String deviceType;
    private String deviceState;
    private String wifiType;
    private String data;
    /**
     * unBind and powerOn are Strings rather than booleans, so whatever text the caller sets passes
     * through unchanged, with no true/false check.
     */
    private String unBind;
    private String registerId;
    private String powerOn;
    private String type;
    /**
     * The only nested object. Serializing this bean, whether by Java serialization or by Gson,
     * also serializes the ControlBean it points to. Java serialization also needs that object to
     * be Serializable whenever the field is non-null.
     */
    private ControlBean status;
    /**
     * Dates are kept as plain text and no format is checked here, so the caller decides the
     * format; Util.datefor is one helper that swaps separators.
     */
    private String selectedDate;
    private String id;
    private String name;
    private String beginDate;
    private String endDate;
    private String opt;
    private String groupId;
    private String ruleId;
    private String time;
    private String mode;
    private String windMode;
    private String isSelfMode;
    private String electricHeating;
    /**
     * Boxed Float, so "not set" (null, and left out of the JSON) stays different from 0.0.
     */
    private Float temperature;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getBindToken() {
        return bindToken;
    }

    public void setBindToken(String bindToken) {
        this.bindToken = bindToken;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRePassword() {
        return rePassword;
    }

    public void setRePassword(String rePassword) {
        this.rePassword = rePassword;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Returns 0 rather than null when never set, so a caller cannot tell an unset page from page
     * 0.
     */
    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getMarketStatus() {
        return marketStatus;
    }

    public void setMarketStatus(String marketStatus) {
        this.marketStatus = marketStatus;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getOrganizationID() {
        return organizationID;
    }

    public void setOrganizationID(String organizationID) {
        this.organizationID = organizationID;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageIds() {
        return messageIds;
    }

    public void setMessageIds(String messageIds) {
        this.messageIds = messageIds;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(String deviceIds) {
        this.deviceIds = deviceIds;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(String deviceState) {
        this.deviceState = deviceState;
    }

    public String getWifiType() {
        return wifiType;
    }

    public void setWifiType(String wifiType) {
        this.wifiType = wifiType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUnBind() {
        return unBind;
    }

    public void setUnBind(String unBind) {
        this.unBind = unBind;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getPowerOn() {
        return powerOn;
    }

    public void setPowerOn(String powerOn) {
        this.powerOn = powerOn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored reference itself, so changes made through it change this bean too;
     * setStatus likewise keeps the caller's object rather than a copy.
     */
    public ControlBean getStatus() {
        return status;
    }

    public void setStatus(ControlBean status) {
        this.status = status;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getWindMode() {
        return windMode;
    }

    public void setWindMode(String windMode) {
        this.windMode = windMode;
    }

    public String getIsSelfMode() {
        return isSelfMode;
    }

    public void setIsSelfMode(String isSelfMode) {
        this.isSelfMode = isSelfMode;
    }

    public String getElectricHeating() {
        return electricHeating;
    }

    public void setElectricHeating(String electricHeating) {
        this.electricHeating = electricHeating;
    }

    /**
     * May return null, and unboxing the result into a float without a check throws
     * NullPointerException.
     */
    public Float getTemperature() {
        return temperature;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }
}
