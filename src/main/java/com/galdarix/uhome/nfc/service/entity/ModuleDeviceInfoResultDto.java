/*
 * Holds one device entry from the module device lookup; HttpHelper's JsonArrayResponse fills a
 * list of these from the server's JSON array. Each @JSONField name equals its field name, so
 * renaming a field leaves the JSON key unchanged only while the annotation stays. Every field is a
 * String with a plain getter and setter and no checks, and keys absent from the response leave
 * their fields null.
 */
package com.galdarix.uhome.nfc.service.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * 模组下的设备信息数据模型
 */
@Keep
public class ModuleDeviceInfoResultDto {

    /**
     * With the other device fields, this is copied straight from the response, with no check for
     * empty or missing values.
     */
    @JSONField(name = "deviceId")
    private String deviceId;
    @JSONField(name = "moduleType")
    private String moduleType;
    @JSONField(name = "productCode")
    private String productCode;
    @JSONField(name = "typeId")
    private String typeId;
    @JSONField(name = "appTypeCode")
    private String appTypeCode;
    @JSONField(name = "appTypeName")
    private String appTypeName;
    @JSONField(name = "channel")
    private String channel;
    @JSONField(name = "softwareType")
    private String softwareType;
    /**
     * Kept as text, so versions compare as strings, not numbers.
     */
    @JSONField(name = "softwareVers")
    private String softwareVers;
    @JSONField(name = "hardwareType")
    private String hardwareType;
    /**
     * Kept as text in the same way as softwareVers.
     */
    @JSONField(name = "hardwareVers")
    private String hardwareVers;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getAppTypeCode() {
        return appTypeCode;
    }

    public void setAppTypeCode(String appTypeCode) {
        this.appTypeCode = appTypeCode;
    }

    public String getAppTypeName() {
        return appTypeName;
    }

    public void setAppTypeName(String appTypeName) {
        this.appTypeName = appTypeName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSoftwareType() {
        return softwareType;
    }

    public void setSoftwareType(String softwareType) {
        this.softwareType = softwareType;
    }

    public String getSoftwareVers() {
        return softwareVers;
    }

    public void setSoftwareVers(String softwareVers) {
        this.softwareVers = softwareVers;
    }

    public String getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(String hardwareType) {
        this.hardwareType = hardwareType;
    }

    public String getHardwareVers() {
        return hardwareVers;
    }

    public void setHardwareVers(String hardwareVers) {
        this.hardwareVers = hardwareVers;
    }

}
