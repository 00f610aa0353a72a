package com.galdarix.uhome.control.cloud.api;

/**
 * FOTA更新事件回调
 */
public interface FotaCallback {

    void onFileDecoded(CloudConnectState state, int pkgFileName);

    void onStatus(String deviceId);

    void onProgress(String fotaId, int now, int total);

    void onUpgradeInfo(String fotaId, int pkgId, String fota, int uploadTotal);

    void onUpgradeDone(String deviceId, int bucketNo, boolean cloudVer, String pkgId);

    void onVersion(String fotaId, String version);

    void onDeviceInfo(String fotaId, String devInfo, String modelJson);

    void onError(String errCode);
}
