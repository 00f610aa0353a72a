/*
 * Tracks connectivity, Wi-Fi hotspot and Wi-Fi radio state through one broadcast receiver and
 * passes each change to a list of observers. The receiver is registered on the application context
 * when the first observer is added, and unregistered when a removal leaves the list empty. While
 * the hotspot flag is off, a connectivity broadcast that finds no available network is re-run on
 * the main looper, one second apart, before a status is published; an available network resets
 * that retry count. Enabling the hotspot publishes a fresh status at once, and radio state changes
 * reach observers as a WifiState.
 */
package com.galdarix.library.common.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.NetUtil;
import com.galdarix.library.common.util.StringUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 监视API<21以下网络状态.
 */
public class PreLollipopNetworkObservingPolicy extends BroadcastReceiver implements NetworkObservingPolicy {
    /**
     * Delay in ms before a no-network connectivity broadcast is checked again.
     */
    private static final long WIFI_SHAKE_AVOID_TIME = 1000;
    private static final int WIFI_SHAKE_ENDURANCE_NUMBER = 3;

    /**
     * Last status given to onNetworkStateChange; null until the first one arrives.
     */
    private ConnectStatus mConnectStatus;
    /**
     * Retries used since the last available-network result; onReceive and the posted retries both
     * run on the main thread.
     */
    private int wifiShake = 0;
    /**
     * While true, connectivity broadcasts publish straight away with no retry.
     */
    private AtomicBoolean isWifiApEnable = new AtomicBoolean(false);

    private List<IConnectStatusObserver> mIConnectStatusObservers =
            new CopyOnWriteArrayList<IConnectStatusObserver>();

    @Override
    public ConnectStatus getConnectStatus() {
        return mConnectStatus;
    }

    @Override
    public synchronized void observing(Context context, IConnectStatusObserver iConnectStatusObserver) {
        if (context == null) {
            uSDKLogger.e("registerNetworkReceiver error context is null");
            return;
        }

        mIConnectStatusObservers.add(iConnectStatusObserver);
        // Later observers share the one registration; adding the same observer twice grows the
        // list but registers nothing more.
        if (mIConnectStatusObservers.size() == 1) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            context.getApplicationContext().registerReceiver(this, intentFilter);
        }
    }

    @Override
    public void onNetworkStateChange(ConnectStatus connectStatus) {
        // Stored before the null check, so a null status also makes getConnectStatus return null.
        mConnectStatus = connectStatus;
        if (mConnectStatus == null) {
            uSDKLogger.e("onNetworkStateChange connectStatus is null");
            return;
        }
        uSDKLogger.d("onNetworkStateChange <%s>", mConnectStatus.toString());

        if (mIConnectStatusObservers != null) {
            for (IConnectStatusObserver connectStatusObserver : mIConnectStatusObservers) {
                connectStatusObserver.onNetworkStateChange(mConnectStatus);
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        uSDKLogger.d("NetworkMonitor onReceive <%s>", action);
        if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
            int state = intent.getIntExtra("wifi_state", 0);
            if (state == NetUtil.WIFI_AP_STATE_ENABLED) {
                isWifiApEnable.set(true);
                onNetworkStateChange(ConnectStatus.create(context, isWifiApEnable.get()));
            } else if (state == NetUtil.WIFI_AP_STATE_DISABLED) {
                isWifiApEnable.set(false);
            }
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            if (!isWifiApEnable.get() && !NetworkMonitor.getSingleInstance().isNetworkAvailable(context)) {
                if (wifiShake < WIFI_SHAKE_ENDURANCE_NUMBER) {
                    wifiShake++;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onReceive(context, intent);
                        }
                    }, WIFI_SHAKE_AVOID_TIME);
                } else {
                    onNetworkStateChange(ConnectStatus.create(context, isWifiApEnable.get()));
                }
            } else {
                wifiShake = 0;
                onNetworkStateChange(ConnectStatus.create(context, isWifiApEnable.get()));
            }
        } else if (StringUtil.equals("android.net.wifi.WIFI_STATE_CHANGED", action)) {
            int state = intent.getIntExtra("wifi_state", 0);
            // A missing extra defaults to 0 and is ignored.
            if (state != 0) {
                onWifiStateChange(WifiState.valueOfSystem(state));
            }
        }
    }

    @Override
    public void onWifiStateChange(WifiState wifiState) {
        uSDKLogger.d("onWifiStateChange state<%s>", wifiState);
        if (mIConnectStatusObservers != null) {
            for (IConnectStatusObserver iConnectStatusObserver : mIConnectStatusObservers) {
                iConnectStatusObserver.onWifiStateChange(wifiState);
            }
        }
    }

    @Override
    public synchronized void stopObserving(Context context, IConnectStatusObserver iConnectStatusObserver) {
        if (context == null) {
            uSDKLogger.e("unRegisterNetworkReceiver error context is null");
            return;
        }

        boolean removed = mIConnectStatusObservers.remove(iConnectStatusObserver);
        // Unregisters only when a removal really happened, so stopping an unknown observer or
        // stopping twice does not unregister a second time.
        if (removed && mIConnectStatusObservers.isEmpty()) {
            context.getApplicationContext().unregisterReceiver(this);
        }
    }
}
