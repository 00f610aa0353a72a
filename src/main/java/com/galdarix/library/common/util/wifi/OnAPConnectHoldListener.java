/*
 * Single callback, fired so the caller can reconnect to the device hotspot.
 */
package com.galdarix.library.common.util.wifi;

/**
 * 手机离开设备热点时回调，用于重新连接
 */
public interface OnAPConnectHoldListener {

    void onAPConnectHold();
}
