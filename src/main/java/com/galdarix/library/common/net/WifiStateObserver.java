/*
 * Narrows the observer to Wi-Fi switch events, leaving onWifiStateChange as the one abstract
 * method, so a lambda fits.
 */
package com.galdarix.library.common.net;

/**
 * 只关心 Wi-Fi 开关状态的监听，网络状态变化默认不处理
 */
public interface WifiStateObserver extends IConnectStatusObserver {

    @Override
    default void onNetworkStateChange(ConnectStatus connectStatus) {
    }

    @Override
    void onWifiStateChange(WifiState wifiState);
}
