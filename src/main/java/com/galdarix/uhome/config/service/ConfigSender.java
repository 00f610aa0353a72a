/*
 * Lazily created singleton that owns one ConfigNative, connects that object's incoming packages to
 * MessageCommunication when it is built, and forwards bind-info lookups to native code.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.thread.INativeSender;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;

public class ConfigSender implements INativeSender {

    private ConfigNative nativeConfig;

    private static class InstanceHolder {
        private static ConfigSender INSTANCE = new ConfigSender();
    }

    public static ConfigSender getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ConfigSender() {
        nativeConfig = new ConfigNative();
        // Registered once, in the private constructor, because the singleton builds only one
        // ConfigNative.
        nativeConfig.setUserPackageReceive(MessageCommunication.newInstance());
    }

    public String getDeviceBindInfo(String deviceId, String productCode) {
        // Null ids become empty strings, so the native call never receives null.
        String did = deviceId != null ? deviceId : "";
        String pc = productCode != null ? productCode : "";

        return nativeConfig.getDeviceBindInfo(did, pc);
    }

    @Override
    public int sendReq(BasicReq req) {
        return 0;
    }
}
