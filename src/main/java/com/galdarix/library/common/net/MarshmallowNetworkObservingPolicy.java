/*
 * Watches connectivity on API 23 and later and fans each change out to registered observers. Two
 * sources feed it: a ConnectivityManager network callback (network available or lost) and this
 * object as a broadcast receiver (device idle, hotspot state, wifi state). Every source except the
 * wifi-state broadcast builds a fresh ConnectStatus carrying the current hotspot flag and passes
 * it to onNetworkStateChange, which caches it and notifies each observer. Wifi-state broadcasts go
 * to onWifiStateChange instead. The first observing call registers the receiver and the callback,
 * and the stopObserving call that empties the observer list unregisters both.
 */
package com.galdarix.library.common.net;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.M)
public class MarshmallowNetworkObservingPolicy extends BroadcastReceiver implements NetworkObservingPolicy{
    // Hotspot broadcast and states are not part of the public SDK
    private static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    private static final int WIFI_AP_STATE_DISABLED = 11;
    private static final int WIFI_AP_STATE_ENABLED = 13;

    /**
     * Volatile so getConnectStatus on any thread sees the latest status written by the callback or
     * the receiver; it is null until the first event arrives.
     */
    private volatile ConnectStatus mConnectStatus;
    /**
     * Copy-on-write, so the notify loops iterate a snapshot and do not throw while observing or
     * stopObserving add or remove entries. Duplicates are allowed: an observer added twice is
     * notified twice, and each remove drops one entry.
     */
    private List<IConnectStatusObserver> mIConnectStatusObservers = new CopyOnWriteArrayList<>();
    /**
     * Overwritten on every observing call; the network callback builds its statuses from whichever
     * context was passed last.
     */
    private Context mContext;
    private ConnectivityManager mConnectivityManager;


    /**
     * Set only by the hotspot broadcast in onReceive, and read each time a status is built so
     * every source reports the same hotspot flag.
     */
    private AtomicBoolean isWifiApEnable = new AtomicBoolean(false);

    private static final int WIFI_SHAKE_ENDURANCE_NUMBER = 3;
    private static final long WIFI_SHAKE_AVOID_TIME = 1000;
    /**
     * Counts the delayed re-checks of the current loss and is reset once observers are notified.
     * Guarded by this policy's monitor.
     */
    private int wifiShake = 0;
    /**
     * The context the receiver was registered on, kept so tryToUnregisterReceiver uses that same
     * context and not the one passed to stopObserving.
     */
    private Context mReceiverContext;
    /**
     * Runs on the thread ConnectivityManager delivers callbacks on, while retries of a lost
     * network run on the main looper.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public final void onAvailable(Network network) {
            ConnectStatus connectStatus = ConnectStatus.create(mContext, isWifiApEnable.get());
            onNetworkStateChange(connectStatus);
        }

        // Only re-enters onLost; it is the body of each delayed retry.
        private void retryLost(Network network) {
            onLost(network);
        }

        /**
         * The first few losses are re-checked after a delay to ride out short wifi drops
         * before observers are notified.
         *
         * @param network The {@link Network} lost.
         */
        @Override
        public final void onLost(Network network) {
            // Each retry re-enters onLost after WIFI_SHAKE_AVOID_TIME, so a loss reaches
            // observers after three 1000 ms delays, about 3 s. The status is built when the
            // retries end, so if the network came back meanwhile, observers see the restored
            // state.
            synchronized (MarshmallowNetworkObservingPolicy.this) {
                // Trace from wifiShake 0: the first three calls raise it to 1, 2 and 3 and each
                // posts a retry; the fourth call finds 3, resets it and falls through to notify.
                // The counter is shared, so several losses in a row draw on the same count.
                if (wifiShake < WIFI_SHAKE_ENDURANCE_NUMBER) {
                    ++wifiShake;
                    // Posting to the main looper means retries run on the main thread whatever
                    // thread delivered the original loss.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        retryLost(network);
                    }, WIFI_SHAKE_AVOID_TIME);
                    return;
                }
                // Reset while still holding the lock, so the next loss starts a fresh count.
                wifiShake = 0;
            }

            // Runs outside the synchronized block, so observers are called without holding the
            // monitor that observing and stopObserving take.
            ConnectStatus connectStatus = ConnectStatus.create(mContext, isWifiApEnable.get());
            onNetworkStateChange(connectStatus);
        }
    };

    /**
     * True only when the device is dozing and this package is not exempt from battery
     * optimizations.
     */
    private boolean isIdleMode(Context context) {

        String pkg = context.getPackageName();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        boolean isIgnoreOptimizations = pm.isIgnoringBatteryOptimizations(pkg);
        return pm.isDeviceIdleMode() && !isIgnoreOptimizations;
    }

    /**
     * This object is the receiver for all three actions.
     */
    private void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        intentFilter.addAction(WIFI_AP_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        context.registerReceiver(this, intentFilter);
        mReceiverContext = context;
    }

    /**
     * Failures are logged and swallowed; for example, unregistering a callback that was never
     * registered throws IllegalArgumentException.
     */
    private void tryToUnregisterCallback() {
        try {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        } catch (Exception e) {
            uSDKLogger.e("could not unregister network callback <%s>", e.getMessage());
        }
    }

    /**
     * Same pattern; unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private void tryToUnregisterReceiver() {
        try {
            mReceiverContext.unregisterReceiver(this);
        } catch (Exception e) {
            uSDKLogger.e("could not unregister  idle Receiver <%s>", e.getMessage());
        }
    }
    /**
     * Returns the last cached status, which may be null before any event arrives or after a null
     * status.
     */
    @Override
    public ConnectStatus getConnectStatus() {
        return mConnectStatus;
    }

    @Override
    public synchronized void observing(Context context, IConnectStatusObserver connectStatusObserver) {
        mContext = context;
        mIConnectStatusObservers.add(connectStatusObserver);
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (mIConnectStatusObservers.size() == 1) {
            registerReceiver(context);
            // Matches only networks that offer internet access and are not restricted.
            NetworkRequest networkRequest = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED).build();
            try {
                mConnectivityManager.registerNetworkCallback(networkRequest, mNetworkCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onNetworkStateChange(ConnectStatus currentConnectStatus) {

        // The value is stored before the null check, so a null status is still cached and returned
        // by getConnectStatus, even though observers are not told.
        mConnectStatus = currentConnectStatus;
        if(mConnectStatus == null) {
            uSDKLogger.e("onNetworkStateChange connectStatus is null");
            return;
        }
        uSDKLogger.d("onNetworkStateChange connectStatus<%s>", mConnectStatus.toString());
        if (mIConnectStatusObservers != null) {
            for (IConnectStatusObserver connectStatusObserver : mIConnectStatusObservers) {
                connectStatusObserver.onNetworkStateChange(mConnectStatus);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        uSDKLogger.d("NetworkMonitor onReceive <%s>", action);

        if (WIFI_AP_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra reads as 0, which matches neither constant, so it is ignored along
            // with every other hotspot state.
            int hotspotState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            if (hotspotState == WIFI_AP_STATE_ENABLED) {
                isWifiApEnable.set(true);
                ConnectStatus currentConnectStatus = ConnectStatus.create(context, isWifiApEnable.get());
                onNetworkStateChange(currentConnectStatus);
            } else if (hotspotState == WIFI_AP_STATE_DISABLED) {
                isWifiApEnable.set(false);
                ConnectStatus currentConnectStatus = ConnectStatus.create(context, isWifiApEnable.get());
                onNetworkStateChange(currentConnectStatus);
            }
        } else {
            boolean updataStatus = false;
            // Only entering idle, as isIdleMode reports it, refreshes the status; an idle-mode
            // change that isIdleMode reports false sends nothing.
            if (PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED.equals(action)) {
                if (isIdleMode(context)) {
                    uSDKLogger.d("device in idle mode");
                    updataStatus = true;
                }
            } else if (StringUtil.equals(WifiManager.WIFI_STATE_CHANGED_ACTION, action)) {
                // 0 is the default for a missing extra, and that value is dropped; any other value
                // is mapped with WifiState.valueOfSystem.
                int logicState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                if (logicState != 0) {
                    WifiState systemState = WifiState.valueOfSystem(logicState);
                    onWifiStateChange(systemState);
                }
            }

            if (updataStatus) {
                ConnectStatus currentConnectStatus = ConnectStatus.create(context, isWifiApEnable.get());
                onNetworkStateChange(currentConnectStatus);
            }
        }
    }

    @Override
    public void onWifiStateChange(WifiState wifiState){

        uSDKLogger.d("onWifiStateChange state<%s>",wifiState);
        if (mIConnectStatusObservers != null) {
            for (IConnectStatusObserver connectStatusObserver : mIConnectStatusObservers) {
                connectStatusObserver.onWifiStateChange(wifiState);
            }
        }
    }

    @Override
    public synchronized void stopObserving(Context context, IConnectStatusObserver connectStatusObserver) {

        if(context == null){
            uSDKLogger.e("stopObserving error context is null");
            return;
        }

        mIConnectStatusObservers.remove(connectStatusObserver);
        if (mIConnectStatusObservers.isEmpty()) {
            tryToUnregisterReceiver();
            tryToUnregisterCallback();
        }
    }
}
