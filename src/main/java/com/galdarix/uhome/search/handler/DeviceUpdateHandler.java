/*
 * Processes device update notifications. A case-sensitive "cloud" module only refreshes the bind
 * timestamp of a device already known to DeviceInfoManager, and any module other than "ble" or
 * "local" stops after that. BLE notifications first pass through handleBleUpdate, which may build
 * a ConfigDevInfoDto for the configuration flow and end the handling there. What remains, if it
 * has a devId, is split by online version: v-code devices go to handleVBind, and the rest update
 * the cached DeviceInfo in place, followed by an info dispatch and a delete dispatch. Every result
 * leaves through the SearchNotifier singleton.
 */
package com.galdarix.uhome.search.handler;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.search.SearchConst;
import com.galdarix.uhome.search.json.notify.DeviceUpdateNotify;
import com.galdarix.uhome.search.service.entity.ConfigDevInfoDto;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ProtocolType;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class DeviceUpdateHandler extends NotifyHandler {

    // 返回 true 表示该通知已交给配置流程处理，不再更新设备信息
    private boolean handleBleUpdate(DeviceUpdateNotify notify) {
        // Only "ble" notifies, in any case, are examined; local ones return false at once.
        // Configurable devices choose an id and a state and always return true, controllable
        // devices are pushed with state 3 and return false so the device-info update still runs,
        // and all other devices are pushed with state 3 and return true.
        String module = notify.getModule();

        if (!"ble".equalsIgnoreCase(module)) {
            return false;
        }

        // stateCode is 1 for configurable devices and becomes 2 whenever triggerConfigurable is 1,
        // even if configurable is also 1. For example, configurable=0 with triggerConfigurable=1
        // yields 2.
        if (notify.getConfigurable() == 1 || notify.getTriggerConfigurable() == 1) {
            int stateCode = 1;
            String id;
            if (notify.getTriggerConfigurable() == 1) {
                stateCode = 2;
            }
            // Accessory-Wi-Fi devices are identified by their Wi-Fi MAC and must report selfBind 1
            // or they are dropped; other devices use the Bluetooth address.
            if (notify.getAccessoryWifi() == 1) {
                if (notify.getSelfBind() != 1) {
                    uSDKLogger.w("SelfBound != 1, so give up %s", notify);
                    return true;
                }

                id = notify.getWifiMac();
            } else {
                id = notify.getBdAddress();
            }

            // A null or empty id returns true, so handleReceive stops without pushing, triggering
            // or updating anything.
            if (TextUtils.isEmpty(id)) {
                uSDKLogger.w("devId is empty, so give up %s", notify);
                return true;
            }

            // The chosen id overwrites devId before pushDeviceEntity reads it, so the found DTO
            // and the trigger event with reason 6 carry the same id.
            notify.setDevId(id);
            pushDeviceEntity(notify, stateCode);
            SearchNotifier.getInstance().dispatchDeviceTriggered(module, id, 6);
            return true;
        } else if (notify.getControllable() == 1) {
            if (notify.getAccessoryWifi() == 1) {
                if (notify.getLocalkeyValid() != 1) {
                    uSDKLogger.w("isLocalkeyValid != 1, so give up %s", notify);
                    return true;
                }
            } else {
                uSDKLogger.d("isLocalkeyValid == 1,but AccessoryWifi ==1 ,can not give up %s", notify);
            }
            pushDeviceEntity(notify, 3);
        } else {
            // A device that is neither configurable nor controllable is still reported as found
            // with state 3, but returning true keeps it out of the device-info update.
            pushDeviceEntity(notify, 3);
            return true;
        }
        return false;
    }

    /**
     * Refreshes the DeviceInfo that DeviceInfoManager holds for the notify's devId; an unknown
     * devId is logged and nothing is dispatched. Shared fields are written first, then either the
     * BLE info or the local LAN info, and finally the info update and a delete event with reason 0
     * are dispatched, in that order.
     */
    private void updateDeviceInfo(DeviceUpdateNotify notify, String module, boolean isBleNotify) {
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(notify.getDevId());
        if (null == deviceInfo ) {
            uSDKLogger.e(SearchConst.MODULE, SearchConst.LOCAL, "notify a illegal device update msg %s", notify);
            return;
        }
        deviceInfo.setDevId(notify.getDevId());
        // Any nonzero updatable counts as true, whereas isMeshGW below must be exactly 1. For
        // example, updatable=2 gives true but isMeshGW=2 gives false.
        deviceInfo.setUpdatable(notify.getUpdatable() != 0);
        deviceInfo.setIsAuxConfigCapability(notify.getIsAuxConfigCapability());
        deviceInfo.setIsSupportOneKeyConnect(notify.getIsOneKeyConnect());
        if (isBleNotify) {
            deviceInfo.getBleInfo().setBleDevId(notify.getBleDevId());
            deviceInfo.getBleInfo().setAccessoryWifi(notify.getAccessoryWifi());
            deviceInfo.getBleInfo().setProtocol(ProtocolType.getInstance(notify.getProtocol()));
            deviceInfo.getBleInfo().setSecurityVersionName(notify.getSecurityVersionName());
            deviceInfo.getBleInfo().setProtocolVers(notify.getProtocolVers());
        } else {
            deviceInfo.setUplusId(notify.getUplusId());
            deviceInfo.setSupportNetworkQuality(notify.getSupportNetworkQuality() > 0);
            deviceInfo.setBindTimestamp(notify.getBindTimestamp());
            deviceInfo.setMeshGW(notify.getIsMeshGW() == 1);
            // The LAN path stores devId as the Wi-Fi MAC; for a local notify that arrived without
            // a devId, this is the name copied in handleReceive.
            deviceInfo.getLocalInfo().setWifiMac(notify.getDevId());
            deviceInfo.getLocalInfo().setIpv4(notify.getIp4hostAddress());
            deviceInfo.getLocalInfo().setIpv6(notify.getIp6hostAddress());
            deviceInfo.getLocalInfo().setPort(notify.getPort());
            deviceInfo.getLocalInfo().setSharedPort(notify.getSharedPort());
            deviceInfo.getLocalInfo().setSoftwareType(notify.getSoftwareType());
            deviceInfo.getLocalInfo().setBusy(notify.getBusy() > 0);
            deviceInfo.getLocalInfo().setSmartlinkSeed(notify.getSmartlinkSeed());
            deviceInfo.getLocalInfo().setConfigMode(notify.getConfigMode());
            deviceInfo.getLocalInfo().setHardwareVer(notify.getHardwareVer());
            deviceInfo.getLocalInfo().setSoftwareVer(notify.getSoftwareVer());
            deviceInfo.getLocalInfo().setProtocol(ProtocolType.getInstance(notify.getProtocol()));
            deviceInfo.getLocalInfo().setSecurityVersionName(notify.getSecurityVersionName());
            deviceInfo.getLocalInfo().setProtocolVers(notify.getProtocolVers());

        }
        deviceInfo.setProductCode(notify.getProductCode());
        SearchNotifier.getInstance().dispatchDeviceInfo(module, deviceInfo);
        SearchNotifier.getInstance().dispatchDeviceDeleted(notify.getDevId(), 0);
    }

    /**
     * Announces a v-code bound device only when onlineVersion is exactly "v_bind", devState is 2,
     * configureBindingMode is "5" and verificationMethod is 0 or 1. Any failed check logs the
     * offending value and returns without dispatching.
     */
    private void handleVBind(DeviceUpdateNotify notify, String module, String onlineVersion) {
        // 只处理 v_bind 的设备
        if ("v_bind".equals(onlineVersion)) {
            int devState = notify.getDevState();
            if (devState != 2) {
                uSDKLogger.w("devState = %d", devState);
                return ;
            }
            String configureBindingMode = notify.getConfigureBindingMode();
            if (!StringUtil.equals(configureBindingMode, "5")) {
                uSDKLogger.w("configureBindingMode = %s", configureBindingMode);
                return ;
            }
            int verificationMethod = notify.getVerificationMethod();
            if (verificationMethod != 0 && verificationMethod != 1) {
                uSDKLogger.w("verificationMethod = %d", verificationMethod);
                return ;
            }
            // The v-bind details are dispatched first, then a trigger event with reason 0 for the
            // same devId.
            SearchNotifier.getInstance().dispatchVBindDevice(module, notify.getDevId(), notify.getUplusId(), notify.getIp4hostAddress(), notify.getPort(), notify.getName(), notify.getProductCode(), notify.getVerificationMethod(), onlineVersion, devState);
            SearchNotifier.getInstance().dispatchDeviceTriggered(module, notify.getDevId(), 0);
        } else {
            uSDKLogger.w("onLineVersion = %s", onlineVersion);
        }
    }

    @Override
    protected void handleReceive(BasicNotify basicNotify) {
        // This cast is unchecked, so a notify of another class throws ClassCastException before
        // any module check.
        DeviceUpdateNotify notify = (DeviceUpdateNotify) basicNotify;
        // After the cloud timestamp refresh, the notify reaches the module filter below, which
        // ends the handling because "cloud" is neither "ble" nor "local".
        if ("cloud".equals(notify.getModule())) {
            DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(notify.getDevId());
            if (null != deviceInfo)
                deviceInfo.setBindTimestamp(notify.getBindTimestamp());
        }
        if (!"ble".equalsIgnoreCase(notify.getModule()) && !"local".equalsIgnoreCase(notify.getModule())) {
            return;
        }

        // 局域网通知没有 devId 时取 name 字段
        if ("local".equalsIgnoreCase(notify.getModule())
                && StringUtil.isNullOrBlank(notify.getDevId())) {
            notify.setDevId(notify.getName());
        }

        //打印日志
        uSDKLogger.d(SearchConst.MODULE, SearchConst.LOCAL,
                "notify search device<%s> update msg %s", notify.getDevId(), notify);
        String module = notify.getModule();
        boolean isBleNotify = "ble".equalsIgnoreCase(module);
        //蓝牙更新
        if (handleBleUpdate(notify)) {
            uSDKLogger.d(SearchConst.MODULE, SearchConst.LOCAL, "notify to config business");
            return;
        }

        // Only local notifies and controllable BLE devices reach this point. A controllable BLE
        // device keeps the devId it arrived with, because handleBleUpdate sets devId only on the
        // configurable path.
        if (TextUtils.isEmpty(notify.getDevId())) {
            uSDKLogger.d(SearchConst.MODULE, SearchConst.LOCAL, "Controllable dev devId must not null");
            return;
        }

        // 非 v_normal 的在线版本按 v 码设备处理
        String onlineVersion = notify.getOnlineVer();
        // A null or empty online version is treated like "v_normal" and updates the cached info.
        // Any other value, for example "v_bind", goes to handleVBind, which acts only on "v_bind"
        // and logs anything else.
        if (!TextUtils.isEmpty(onlineVersion) && !onlineVersion.equals("v_normal")) {
            handleVBind(notify, module, onlineVersion);
        } else {
            updateDeviceInfo(notify, module, isBleNotify);
        }
    }

    /**
     * Builds a ConfigDevInfoDto carrying the given config status and dispatches it as a found
     * device. machineId takes the Bluetooth address and configVer takes the configureBindingMode
     * value.
     */
    private void pushDeviceEntity(DeviceUpdateNotify notify, int stateCode) {
        ConfigDevInfoDto info = new ConfigDevInfoDto();
        info.setDevId(notify.getDevId());
        info.setMachineId(notify.getBdAddress());
        info.setBleDevId(notify.getBleDevId());
        info.setName(notify.getName());
        info.setTypeMain(notify.getTypeMain());
        info.setTypeMinor(notify.getTypeMinor());
        info.setProductCode(notify.getProductCode());
        info.setAccessoryWifi(notify.getAccessoryWifi());
        info.setRssi(notify.getRssi());
        info.setConfigStatus(stateCode);
        info.setConfigMode(notify.getConfigMode());
        info.setProtocolVers(notify.getProtocolVers());
        info.setWifiMac(notify.getWifiMac());
        info.setSecurityVersion(notify.getSecurityVersionName());
        info.setProtoVer(notify.getProtoVer());
        info.setConfigVer(notify.getConfigureBindingMode());
        info.setKeyVer(notify.getKeyVer());
        info.setHwPlatform(notify.getHwPlatform());
        info.setHwVer(notify.getHwVer());
        info.setModelShortId(notify.getModelShortID());
        info.setIsOneKeyConnect(notify.getIsOneKeyConnect());
        SearchNotifier.getInstance().dispatchDeviceFound(info);
    }

}
