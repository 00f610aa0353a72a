package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.control.cloud.api.FOTAInfo;
import com.galdarix.uhome.control.cloud.api.FOTAStatusInfo;
import com.galdarix.uhome.control.local.api.LocalDevice;
import com.galdarix.uhome.usdk.base.api.ICallback;

/**
 * FOTA steps for a device: status reset, device, query, status check, start and timeout.
 */
public interface FotaListener {

    void clearStatusInfos();

    void setLocalDevice(LocalDevice localDevice);

    void queryFotaInfo(ICallback<FOTAInfo> fotaInfoCallBack);

    boolean checkFotaStatus(FOTAStatusInfo fotaStatus);

    void startOta(ICallback<Void> callback);

    void timeout();

}
