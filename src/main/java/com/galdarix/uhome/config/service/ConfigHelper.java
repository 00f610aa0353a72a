/*
 * Lazily created singleton that hands bind-info lookups to the ConfigSender singleton, which
 * passes them on to native code.
 */
package com.galdarix.uhome.config.service;

public class ConfigHelper {

    private ConfigSender sender;

    private ConfigHelper() {
        sender = ConfigSender.getInstance();
    }

    private static class InstanceHolder {
        private static ConfigHelper INSTANCE = new ConfigHelper();
    }

    public static ConfigHelper getInstance() {
        return ConfigHelper.InstanceHolder.INSTANCE;
    }

    /**
     * Null ids are replaced by empty strings in ConfigSender before the native call.
     */
    public String getBindInfo(String deviceId, String productCode) {
        return sender.getDeviceBindInfo(deviceId, productCode);
    }
}
