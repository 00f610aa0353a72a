package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public interface IuSDKSoftApCallback {
    void onSoftApConfigCallback(uSDKDevice device, uSDKErrorConst error);

    /** The device took the router's credentials; the phone may leave its hotspot now. */
    void sendConfigInfoSuccess();
}
