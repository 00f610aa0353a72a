/*
 * Routes each config request to the service that runs it. Soft AP calls and the SmartLink error
 * query go to the SoftApConfigManager singleton, and no-password start and stop go to the
 * NoPasswordConfig singleton. Mesh provisioning goes to the one MeshDeviceConfigurator this
 * manager owns. BLE config gets a fresh BleConfigSession on every call, so this class holds no BLE
 * state. stopConfig is the only method that acts on two services, SmartLink first and BLE second.
 */
package com.galdarix.uhome.config.core;

import com.galdarix.uhome.config.ble.BleConfigManager;
import com.galdarix.uhome.config.entity.BleConfigParam;
import com.galdarix.uhome.config.entity.ConfigResult;
import com.galdarix.uhome.config.entity.mesh.DeviceConfigParams;
import com.galdarix.uhome.config.service.BindResult;
import com.galdarix.uhome.config.service.BleConfigSession;
import com.galdarix.uhome.config.service.MeshDeviceConfigurator;
import com.galdarix.uhome.config.service.NoPasswordConfig;
import com.galdarix.uhome.config.service.auth.ConfigCallback;
import com.galdarix.uhome.config.smartlink.SmartLinkSender;
import com.galdarix.uhome.config.softap.SoftApConfigInfo;
import com.galdarix.uhome.config.softap.SoftApConfigManager;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.thread.INativeSender;

/**
 * Entry of the device manager and the bind tasks into the config services: soft AP, SmartLink,
 * no-password, BLE and mesh configs.
 */
public class ConfigManager {

    /**
     * Built eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Shared by every startMeshConfig call on the singleton, so all mesh provisioning runs through
     * this one configurator object.
     */
    private final MeshDeviceConfigurator meshConfigurator = new MeshDeviceConfigurator();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private ConfigManager() {
    }

    /** A new BLE config session; each BLE bind runs its own. */
    public ConfigCallback<BleConfigParam, BindResult, ConfigResultCallback<ConfigProgress, BindResult>> getBleConfigService() {
        // Handed back as the ConfigCallback interface, so callers depend only on that type and
        // keep the session themselves.
        return new BleConfigSession();
    }

    public void startSoftApConfig(SoftApConfigInfo info, boolean forDoorLock, boolean traceable,
                                  TraceNode node, ICallback<ConfigResult> callback) {
        // Every argument passes through unchanged; forDoorLock and traceable take effect only
        // inside SoftApConfigManager.
        SoftApConfigManager.getInstance().sendConfigInfo(info, forDoorLock, traceable, node, callback);
    }

    public void getSoftApConfigInfo(boolean traceable, TraceNode node,
                                    ICallback<CommonResult<SoftApConfigInfo>> callback) {
        SoftApConfigManager.getInstance().getConfigInfo(traceable, node, callback);
    }

    public void querySmartLinkConfigError(ISimpleCallback callback) {
        // The SmartLink error is read through the soft AP manager, not through SmartLinkSender.
        SoftApConfigManager.getInstance().getSmartLinkConfigErrorInfo(callback);
    }

    public void startNoPasswordConfig(String devId, String typeId, int timeout,
                                      ICallback<CommonResult<String>> callback) {
        NoPasswordConfig.getInstance().configDeviceByNoPassword(devId, typeId, timeout, callback);
    }

    public void stopNoPasswordConfig(ISimpleCallback callback) {
        NoPasswordConfig.getInstance().stopNoPasswordConfig(callback);
    }

    public void startMeshConfig(DeviceConfigParams params, TraceNode node, INativeSender sender,
                                int timeout, MeshConfigCallback<Void, Integer, String> callback) {
        // The timeout, sender and trace node go straight to the shared configurator.
        meshConfigurator.start(params, node, sender, timeout, callback);
    }

    /** Stops a SmartLink send and a pending BLE config. */
    public void stopConfig() {
        // Runs on every call, whichever config is active; the SmartLink send is stopped before the
        // BLE manager is reset with true.
        SmartLinkSender.getInstance().stop();
        BleConfigManager.getInstance().reset(true);
    }
}
