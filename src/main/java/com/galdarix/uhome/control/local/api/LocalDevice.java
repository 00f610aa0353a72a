/*
 * Forwards a local device's firmware queries, BLE OTA start, end and state reports, and cloud
 * requests to the service from getLocalService, always passing getDevId as the device key. The
 * device keeps its BLE id, a synchronized OTA-in-progress flag and one FOTA status listener whose
 * callbacks are posted to the UI thread. Only upgradeDevice bypasses the local service and calls
 * the CloudControlService singleton.
 */
package com.galdarix.uhome.control.local.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.sumhttp.callback.IResponseCallback;
import com.galdarix.library.sumhttp.response.CommonResponse;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.cloud.api.DeviceVersionInfo2;
import com.galdarix.uhome.control.cloud.api.FOTAInfo;
import com.galdarix.uhome.control.cloud.api.FOTAStatusInfo;
import com.galdarix.uhome.control.cloud.api.FOTAStatusListener;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.control.local.ble.BleOtaBase;
import com.galdarix.uhome.control.local.model.BleOtaDto;
import com.galdarix.uhome.control.local.model.GetBleOtaInfoDto;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ProtocolType;
import com.galdarix.uhome.usdk.base.api.SimpleCallback;

import java.util.Map;

/**
 * Base for locally controlled devices. OTA and cloud calls go to the service returned by
 * getLocalService, keyed by this device's id.
 */
public abstract class LocalDevice extends AbsControlDevice {

    /**
     * A single listener slot: setting a new one replaces the old, and with null, notifyFotaStatus
     * only logs a warning.
     */
    private FOTAStatusListener fotaListener;

    @Override
    public BaseControlService getDeviceSession() {
        return getLocalService();
    }

    /**
     * getDeviceSession returns this same service, and every forwarding method below calls it
     * afresh on each use.
     */
    public abstract BleOtaBase getLocalService();
    private String bleDevId;
    private boolean otaInProgress;

    protected LocalDevice(String devId, String bleDevId, String uplusId, String parentDevId) {
        super(devId, uplusId, parentDevId);
        // The bleDevId is stored, and getBleDevId returns it.
        this.bleDevId = bleDevId;
    }

    public void fetchFotaInfo(int channel, ICallback<FOTAInfo> callback) {
        getLocalService().queryFotaInfo(getDevId(), channel, callback);
    }

    /**
     * All three overloads reach fetchBleOtaInfo. This one passes an empty string and flag 0, the
     * int overload passes an empty string and the given flag, and the String overload passes its
     * argument as the target version with flag 1.
     */
    public void getBleOtaInfo(ICallback<GetBleOtaInfoDto> callback) {
        fetchBleOtaInfo("", 0, callback);
    }

    public void getBleOtaInfo(int flag, ICallback<GetBleOtaInfoDto> callback) {
        fetchBleOtaInfo("", flag, callback);
    }

    public void getBleOtaInfo(String bleDevice, ICallback<GetBleOtaInfoDto> callback) {
        fetchBleOtaInfo(bleDevice, 1, callback);
    }

    private void fetchBleOtaInfo(final String targetVersion, final int modleFlag, final ICallback<GetBleOtaInfoDto> callback) {
        // Sends both ids and the protocol from getOtaProtocol, with an empty string as the fifth
        // text argument.
        getLocalService().getBleOtaInfo(getDevId(), bleDevId, getOtaProtocol(), targetVersion, "", modleFlag, callback);
    }

    public void startBleOta(BleOtaDto dto, final SimpleCallback callback) {
        // Overwrites any ids and protocol the caller put on dto so the request matches this
        // device. A null dto throws here.
        dto.setBleDevId(getBleDevId());
        dto.setDevId(getDevId());
        dto.setProtocol(getOtaProtocol());
        getLocalService().startBleOta(dto, callback);
    }

    public void endBleOta(final SimpleCallback callback) {
        getLocalService().endBleOta(getDevId(), callback);
    }

    public void reportOtaState(String devId, int status, int reason) {
        // This device's id goes first and the devId argument second, so both ids reach the
        // service.
        getLocalService().reportOtaState(getDevId(), devId, status, reason);
    }

    /**
     * startBleOta and fetchBleOtaInfo both read this, so an override changes the protocol for both
     * calls consistently.
     */
    public String getOtaProtocol() {
        return ProtocolType.BLE_CAE_DEV_EPP_SAFE.name();
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setFotaListener(FOTAStatusListener fotaListener) {
        this.fotaListener = fotaListener;
    }

    public void notifyFotaStatus(FOTAStatusInfo statusInfo) {
        // Reading the field once into a local means a concurrent setFotaListener(null) cannot null
        // the reference between the check and the posted call.
        FOTAStatusListener observer = fotaListener;
        if (observer == null) {
            uSDKLogger.w("Ble ota: notify status but listener is null");
            return;
        }
        // Delivery happens later on the UI thread, so the listener runs after this method has
        // returned.
        UIPoster.getInstance().post(() -> invokeFotaStatus(observer, statusInfo));
    }

    private static void invokeFotaStatus(FOTAStatusListener listener, FOTAStatusInfo statusInfo) {
        listener.onFOTAStatus(statusInfo);
    }

    /**
     * Synchronized so the flag is visible across threads; isOtaInProgress reads this same flag.
     */
    public synchronized void setOtaInProgress(boolean otaInProgress) {
        this.otaInProgress = otaInProgress;
    }

    public synchronized boolean isOtaInProgress() {
        return otaInProgress;
    }

    public void upgradeDevice(DeviceVersionInfo2 deviceVersionInfo2, SimpleCallback callback) {
        // This goes to the cloud service singleton rather than getLocalService, with 15 as the
        // first argument.
        CloudControlService.getInstance().upgradeDeviceVersion(15, getDevId(), deviceVersionInfo2, callback);
    }

    public void postCloudRequest(Map<String, Object> params, IResponseCallback<CommonResponse> callback) {
        getLocalService().postCloudRequest(params, callback);
    }
}
