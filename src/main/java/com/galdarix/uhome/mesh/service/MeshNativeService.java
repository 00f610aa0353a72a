package com.galdarix.uhome.mesh.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.service.BaseNative;

/**
 * Tells the native core which network key, app key and element address the phone's mesh node
 * uses, so that it can send mesh commands through the phone.
 */
public class MeshNativeService extends BaseNative {

    private static class Holder {
        private static final MeshNativeService INSTANCE = new MeshNativeService();
    }

    public static MeshNativeService getInstance() {
        return Holder.INSTANCE;
    }

    private MeshNativeService() {
    }

    public int initHal(int netKeyIndex, int appKeyIndex, int elementAddr) {
        int ret = meshHalInit(netKeyIndex, appKeyIndex, elementAddr);
        uSDKLogger.d("mesh initHal(%d,%d,%d) ret %d", netKeyIndex, appKeyIndex, elementAddr, ret);
        return ret;
    }

    private native int meshHalInit(int netKeyIndex, int appKeyIndex, int elementAddr);
}
