package com.galdarix.uhome.config.manager;

import com.galdarix.uhome.config.ble.BleConfigManager;
import com.galdarix.uhome.config.service.BleSecurityAuth;
import com.galdarix.uhome.config.service.ConfigHelper;

/**
 * Entry of the bind flows into the config module: the BLE security auth of pure BLE devices, the
 * bind info of a QR-code bind key, and the end of a BLE bind.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private final BleSecurityAuth bleSecurityAuth = new BleSecurityAuth();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private ConfigManager() {
    }

    public BleSecurityAuth getBleConfigurator() {
        return bleSecurityAuth;
    }

    /** Asks the native core for the bind info that belongs to a bind key; synchronous. */
    public String getBindInfoByBindKey(String token, String bindKey) {
        return ConfigHelper.getInstance().getBindInfo(token, bindKey);
    }

    /** A BLE bind ended: a BLE config still pending is cancelled and its callback dropped. */
    public void onBindFinished() {
        BleConfigManager.getInstance().reset(true);
    }
}
