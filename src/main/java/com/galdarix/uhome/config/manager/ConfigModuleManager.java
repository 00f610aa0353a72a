package com.galdarix.uhome.config.manager;

import com.galdarix.uhome.config.ble.BleConfigManager;
import com.galdarix.uhome.config.json.ConfigProtocol;
import com.galdarix.uhome.config.service.NoPasswordConfig;
import com.galdarix.uhome.config.softap.SoftApConfigManager;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;

/**
 * Brings the config module up and down with the SDK: its protocols, the soft AP service, and the
 * configs still running when the SDK stops.
 */
public class ConfigModuleManager {

    private static final ConfigModuleManager INSTANCE = new ConfigModuleManager();

    public static ConfigModuleManager getInstance() {
        return INSTANCE;
    }

    private ConfigModuleManager() {
    }

    /** Registers the soft AP, SmartLink and no-password protocols before the module starts. */
    public void prepare() {
        ConfigProtocol.registerSoftAP();
        ConfigProtocol.registerSmartlink();
        ConfigProtocol.registerNoPassword();
    }

    /** Starts the soft AP service; the callback gets its result once. */
    public void startModule(ISimpleCallback callback) {
        SoftApConfigManager.getInstance().startService(callback);
    }

    /** Stops the soft AP service; the callback gets its result once. */
    public void stopModule(ISimpleCallback callback) {
        SoftApConfigManager.getInstance().stopService(callback);
    }

    /** Drops a BLE config still running, and its callback. */
    public void release() {
        BleConfigManager.getInstance().reset(true);
    }

    /** Stops a no-password config still running; the callback gets its result once. */
    public void stopSubModule(ISimpleCallback callback) {
        NoPasswordConfig.getInstance().stopNoPasswordConfig(callback);
    }
}
