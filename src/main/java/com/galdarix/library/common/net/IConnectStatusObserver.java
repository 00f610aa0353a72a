/*
 * Connectivity callback that must handle network changes, while Wi-Fi switch events are ignored
 * unless overridden.
 */
package com.galdarix.library.common.net;

/**
 * 网络状态变化监听
 */
public interface IConnectStatusObserver {

    void onNetworkStateChange(ConnectStatus connectStatus);

    /**
     * Wi-Fi 开关状态变化，默认不处理
     */
    default void onWifiStateChange(WifiState wifiState) {
    }
}
