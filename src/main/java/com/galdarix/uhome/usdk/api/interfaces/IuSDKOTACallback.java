package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.control.local.api.uSDKOTAStatusInfo;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public interface IuSDKOTACallback {
    void progressNotify(uSDKOTAStatusInfo statusInfo);

    void onCallback(uSDKErrorConst error);
}
