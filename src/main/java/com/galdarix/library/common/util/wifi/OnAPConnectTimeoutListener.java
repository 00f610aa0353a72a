package com.galdarix.library.common.util.wifi;

/**
 * 连接设备热点结束时回调
 */
public interface OnAPConnectTimeoutListener {

    /**
     * @param connected 结束时是否已连上热点
     */
    void onAPConnectTimeout(boolean connected);
}
