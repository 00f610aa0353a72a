/*
 * Describes a newly added device: its identity, online flag, bind time, version strings, hardware
 * and model details and binding mode. Each field is filled from the JSON key named in its
 * annotation. getNotifyHandler supplies a DeviceAddNotifyHandler. DeviceCloudAddNotify extends
 * this class with cloud-side fields and inherits that same handler.
 */
package com.galdarix.uhome.control.cloud.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.control.cloud.notify.DeviceAddNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * The primitive fields (online, bindTimestamp, stateCode, isAuxConfigCapability) stay at 0 when
 * their keys are missing, while the String fields stay null.
 */
public class DeviceAddNotify extends BasicNotify {

    /**
     * 模块名称.
     */
    @JSONField(name = "module")
    private String module;

    /**
     * 设备逻辑id.
     */
    @JSONField(name = "devId")
    private String devId;

    /**
     * 用户平台id.
     */
    @JSONField(name = "uplusId")
    private String uplusId;

    /**
     * 在线状态.
     */
    @JSONField(name = "isOnline")
    private int online;

    /**
     * 绑定时间.
     */
    @JSONField(name = "bindTimestamp")
    private long bindTimestamp;

    /**
     * 协议版本号.
     */
    @JSONField(name = "protoVer")
    private String protoVer;

    /**
     * 业务配置版本号.
     */
    @JSONField(name = "configVer")
    private String configVer;

    /**
     * 密钥版本号.
     */
    @JSONField(name = "keyVer")
    private String keyVer;

    /**
     * 硬件平台.
     */
    @JSONField(name = "hwPlatform")
    private String hwPlatform;

    /**
     * 硬件版本号.
     */
    @JSONField(name = "hwVer")
    private String hwVer;

    /**
     * 设备品类信息.
     */
    @JSONField(name = "modelShortID")
    private String modelShortID;

    /**
     * 状态码.
     */
    @JSONField(name = "stateCode")
    private int stateCode;

    /**
     * 配置绑定的方式.
     */
    @JSONField(name = "configureBindingMode")
    private String configureBindingMode;

    /**
     * Read from the JSON key isAuxConfigCapability as an int, not a boolean, so callers decide
     * what nonzero means. A value of 0 is also what they get when the key is absent.
     */
    @JSONField(name = "isAuxConfigCapability")
    private int isAuxConfigCapability;

    @Override
    protected NotifyHandler getNotifyHandler() {
        // Creates a new handler on each call. Subclasses that do not override this method, such as
        // DeviceCloudAddNotify, get the same handler type.
        return new DeviceAddNotifyHandler();
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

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

    /**
     * Returns the raw isOnline int rather than a boolean; callers do the comparison themselves.
     */
    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    /**
     * Bind time as a long, taken straight from bindTimestamp with no unit conversion applied here.
     */
    public long getBindTimestamp() {
        return bindTimestamp;
    }

    public void setBindTimestamp(long bindTimestamp) {
        this.bindTimestamp = bindTimestamp;
    }

    public int getIsAuxConfigCapability() {
        return isAuxConfigCapability;
    }

    public void setIsAuxConfigCapability(int isAuxConfigCapability) {
        this.isAuxConfigCapability = isAuxConfigCapability;
    }

    public String getProtoVer() {
        return protoVer;
    }

    public void setProtoVer(String protoVer) {
        this.protoVer = protoVer;
    }

    public String getConfigVer() {
        return configVer;
    }

    public void setConfigVer(String configVer) {
        this.configVer = configVer;
    }

    public String getKeyVer() {
        return keyVer;
    }

    public void setKeyVer(String keyVer) {
        this.keyVer = keyVer;
    }

    public String getHwPlatform() {
        return hwPlatform;
    }

    public void setHwPlatform(String hwPlatform) {
        this.hwPlatform = hwPlatform;
    }

    public String getHwVer() {
        return hwVer;
    }

    public void setHwVer(String hwVer) {
        this.hwVer = hwVer;
    }

    public String getModelShortID() {
        return modelShortID;
    }

    public void setModelShortID(String modelShortID) {
        this.modelShortID = modelShortID;
    }

    /**
     * Status code from stateCode, or 0 when that key is absent.
     */
    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getConfigureBindingMode() {
        return configureBindingMode;
    }

    public void setConfigureBindingMode(String configureBindingMode) {
        this.configureBindingMode = configureBindingMode;
    }
}
