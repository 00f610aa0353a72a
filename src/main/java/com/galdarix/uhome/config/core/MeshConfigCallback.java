package com.galdarix.uhome.config.core;

import com.galdarix.uhome.usdk.base.api.uSDKError;

/**
 * Callback of a mesh provisioning: its state as it moves on, the device key (hex) on success, and
 * the cloud state, which must be CONNECTED for the device info request to go out.
 */
public interface MeshConfigCallback<T, P, R> {

    void onProcess(P progress);

    void onSuccess(R result);

    void onFailure(uSDKError error);

    String getCloudStateName();
}
