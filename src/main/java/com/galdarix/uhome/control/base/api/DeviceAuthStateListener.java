package com.galdarix.uhome.control.base.api;

import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * Get device auth state result callback.
 */
public interface DeviceAuthStateListener {
    /**
     * On get device auth state.
     *
     * @param errorConst the {@link ErrorConst}
     * @param state      the auth state
     */
    void onGetDeviceAuthState(ErrorConst errorConst, boolean state);
}
