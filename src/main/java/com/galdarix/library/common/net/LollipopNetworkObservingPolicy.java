/*
 * Watches connectivity on Lollipop and later by combining a NetworkCallback, which reports
 * networks becoming available or lost, with a broadcast receiver for hotspot state changes. Each
 * event builds a fresh ConnectStatus, caches it and passes it to every registered observer. The
 * first observing call registers both listeners and the stopObserving call that empties the list
 * unregisters them. Losses are debounced through delayed retries on the main looper. The hotspot
 * flag is an AtomicBoolean that the receiver writes and the callback reads.
 */
package com.galdarix.library.common.net;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.NetUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopNetworkObservingPolicy extends BroadcastReceiver implements NetworkObservingPolicy {

    /**
     * 摇晃容忍最大时间 1S
     */
    private static final long WIFI_SHAKE_AVOID_TIME = 1000L;
    /**
     * 摇晃容忍最大次数
     */
    private static final int WIFI_SHAKE_ENDURANCE_NUMBER = 3;
    /**
     * Volatile so that getConnectStatus sees the latest snapshot from any thread. It is null until
     * the first event arrives.
     */
    private volatile ConnectStatus mConnectStatus;
    private ConnectivityManager mConnectivityManager;
    private Context mContext;
    /**
     * 网络丢失的重试次数
     */
    private int wifiShake = 0;
    /**
     * 网络状态变化监听队列
     */
    private List<IConnectStatusObserver> mIConnectStatusObservers;
    /**
     * android5.0网络状态接收
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {

        // Re-enters onLost, so each delayed retry passes the same synchronized counter check.
        private void retryOnLost(Network network) {
            onLost(network);
        }

        @Override
        public final void onAvailable(Network network) {
            // Availability is published at once without debouncing. If mContext is null, create
            // returns null and onNetworkStateChange only logs it.
            final ConnectStatus NETWORK_INFO = ConnectStatus.create(mContext, isWifiApEnable.get());
            onNetworkStateChange(NETWORK_INFO);
        }

        // The loss is re-delivered to itself after 1 s each time until the counter reaches 3. One
        // loss therefore publishes after about 3 s. The counter is reset when it publishes, so
        // later losses are re-checked the same way.
        @Override
        public final synchronized void onLost(final Network network) {
            if (wifiShake < WIFI_SHAKE_ENDURANCE_NUMBER) {
                wifiShake++;

                // Each retry posts to a new Handler on the main looper, so it runs on the main
                // thread whichever thread delivered the loss.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    retryOnLost(network);
                }, WIFI_SHAKE_AVOID_TIME);
            } else {
                wifiShake = 0;
                final ConnectStatus NETWORK_INFO = ConnectStatus.create(mContext, isWifiApEnable.get());
                onNetworkStateChange(NETWORK_INFO);
            }
        }
    };
    private AtomicBoolean isWifiApEnable = new AtomicBoolean(false);

    /**
     * The copy-on-write list lets onNetworkStateChange iterate while observers are added or
     * removed on other threads.
     */
    public LollipopNetworkObservingPolicy() {
        mIConnectStatusObservers = new CopyOnWriteArrayList<>();
    }

    private void registerReceiver(Context context) {
        final IntentFilter WIFI_AP_FILTER = new IntentFilter();
        WIFI_AP_FILTER.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        // Registered on the application context, and stopObserving unregisters it from the
        // application context as well, so the two calls match.
        context.registerReceiver(this, WIFI_AP_FILTER);
    }

    private void tryToUnregisterCallback() {
        try {
            // Wrapped because unregistering a callback that is not registered throws. That failure
            // is only logged.
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        } catch (Exception e) {
            uSDKLogger.e("could not unregister network callback <%s>", e.getMessage());
        }
    }

    @Override
    public ConnectStatus getConnectStatus() {
        return mConnectStatus;
    }

    @Override
    public synchronized void observing(Context context,
                                       IConnectStatusObserver
                                               observer) {
        // Each call replaces mContext, so the callback builds statuses from the context of the
        // latest observer.
        mContext = context;
        mIConnectStatusObservers.add(observer);

        // Only the first observer registers the listeners. Adding the same observer twice counts
        // twice, and it must then be removed twice before teardown happens.
        if (mIConnectStatusObservers.size() == 1) {
            registerReceiver(context.getApplicationContext());
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest request = new NetworkRequest.Builder().build();
            mConnectivityManager.registerNetworkCallback(request, mNetworkCallback);
        }
    }

    @Override
    public void onNetworkStateChange(ConnectStatus connectStatus) {
        // The status is cached before the null check, so a null status clears it and
        // getConnectStatus returns null.
        mConnectStatus = connectStatus;
        if (mConnectStatus == null) {
            uSDKLogger.e("onNetworkStateChange connectStatus is null");
            return;
        }
        uSDKLogger.d("onNetworkStateChange <%s>", mConnectStatus.toString());
        if (mIConnectStatusObservers != null) {
            for (IConnectStatusObserver observer : mIConnectStatusObservers) {
                observer.onNetworkStateChange(mConnectStatus);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        uSDKLogger.d("NetworkMonitor onReceive <%s>", intent.getAction());
        // A missing extra gives 0, which matches neither branch, so such a broadcast changes
        // nothing.
        int wifiApState = intent.getIntExtra("wifi_state", 0);

        // 13: 热点已开启, 11: 热点已关闭
        if (wifiApState == NetUtil.WIFI_AP_STATE_ENABLED) {
            isWifiApEnable.set(true);
            onNetworkStateChange(ConnectStatus.create(context, isWifiApEnable.get()));
        } else if (wifiApState == NetUtil.WIFI_AP_STATE_DISABLED) {
            isWifiApEnable.set(false);
            onNetworkStateChange(ConnectStatus.create(context, isWifiApEnable.get()));
        }
    }

    @Override
    public synchronized void stopObserving(Context context, IConnectStatusObserver observer) {
        // With a null context the observer is not removed and stays registered.
        if (context == null) {
            uSDKLogger.e("stopObserving error context is null");
            return;
        }
        boolean removed = mIConnectStatusObservers.remove(observer);
        // Teardown runs only when a real removal empties the list. Removing an unknown observer
        // does nothing.
        if (removed && mIConnectStatusObservers.isEmpty()) {
            context.getApplicationContext().unregisterReceiver(this);
            tryToUnregisterCallback();
        }
    }
}
