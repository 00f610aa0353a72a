package com.galdarix.uhome.control.base.api;

import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * The interface for getting device binding info result callback.
 */
public interface DeviceBindInfoListener {
    /**
     * On get device binding info.
     *
     * @param errorConst the {@link ErrorConst}
     * @param info       the binding info
     */
    void onDeviceBindInfoGet(ErrorConst errorConst, String info);
}
