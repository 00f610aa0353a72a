/*
 * Observing strategy that is itself an observer: observing and stopObserving take a context and
 * listener, and getConnectStatus reports state.
 */
package com.galdarix.library.common.net;

import android.content.Context;

/**
 * 网络监听策略，按系统版本由 NetworkMonitor 选择
 */
public interface NetworkObservingPolicy extends IConnectStatusObserver {

    /**
     * 最近一次的网络状态，尚未收到时为 null
     */
    ConnectStatus getConnectStatus();

    void observing(Context context, IConnectStatusObserver observer);

    void stopObserving(Context context, IConnectStatusObserver observer);
}
