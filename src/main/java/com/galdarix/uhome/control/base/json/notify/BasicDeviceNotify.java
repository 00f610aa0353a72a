/*
 * Abstract base that adds the sending module and the device id to BasicNotify. Both are mapped by
 * fastjson from the module and devId keys, so every subclass inherits them.
 */
package com.galdarix.uhome.control.base.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * Base of the notifies about one device: the module that sent it and the device id.
 */
public abstract class BasicDeviceNotify extends BasicNotify {

    @JSONField(name = "module")
    private String module;

    @JSONField(name = "devId")
    private String devId;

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

    @Override
    public String toString() {
        // This prints only module and devId; DeviceEventNotify overrides it and leaves these two
        // out.
        return "BasicDeviceNotify{" +
                "module=" + module +
                ", devId=" + devId +
                '}';
    }
}
