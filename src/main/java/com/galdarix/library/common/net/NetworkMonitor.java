/*
 * Chooses a network-observing policy by API level when constructed and routes observer add and
 * remove calls to it through type checks. Each observer it adds is immediately handed a status,
 * either the policy's cached one or a freshly built one. getSingleInstance returns one shared
 * monitor, but the constructor is public, so other monitors with their own policies can exist.
 */
package com.galdarix.library.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.NetUtil;

public class NetworkMonitor {
    /**
     * Holder idiom: the instance is created when getSingleInstance first touches this class, and
     * JVM class initialization runs that creation once.
     */
    static final class SingletonHolder {
        private static NetworkMonitor instance = new NetworkMonitor();
    }

    public static NetworkMonitor getSingleInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holds the chosen policy despite its declared type; addNetworkObserve and rmNetworkObserve
     * cast it to the concrete class they detect.
     */
    private IConnectStatusObserver connectStatusObserver;

    /**
     * 构造函数
     *
     */
    public NetworkMonitor() {
        uSDKLogger.d("NetworkMonitor net sdk version <%d>", Build.VERSION.SDK_INT);

        if (null == connectStatusObserver) {
            // Checked newest first: API 23 and above gets the Marshmallow policy, 21 and 22 the
            // Lollipop one, and anything older the pre-Lollipop one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectStatusObserver = new MarshmallowNetworkObservingPolicy();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                connectStatusObserver = new LollipopNetworkObservingPolicy();
            } else {
                connectStatusObserver = new PreLollipopNetworkObservingPolicy();
            }
        }
    }


    public void addNetworkObserve(Context context, IConnectStatusObserver connectStatusObserver) {
        uSDKLogger.d("NetworkMonitor net addNetworkObserve");
        // A null observer is ignored rather than registered.
        if (null == connectStatusObserver) {
            return;
        }

        ConnectStatus status = null;
        if (this.connectStatusObserver instanceof PreLollipopNetworkObservingPolicy) {
            ((PreLollipopNetworkObservingPolicy) this.connectStatusObserver).observing(context, connectStatusObserver);
            status = ((PreLollipopNetworkObservingPolicy) this.connectStatusObserver).getConnectStatus();
        } else if (this.connectStatusObserver instanceof LollipopNetworkObservingPolicy){
            ((LollipopNetworkObservingPolicy) this.connectStatusObserver).observing(context, connectStatusObserver);
            status = ((LollipopNetworkObservingPolicy) this.connectStatusObserver).getConnectStatus();
        } else if (this.connectStatusObserver instanceof MarshmallowNetworkObservingPolicy){
            ((MarshmallowNetworkObservingPolicy) this.connectStatusObserver).observing(context, connectStatusObserver);
            status = ((MarshmallowNetworkObservingPolicy) this.connectStatusObserver).getConnectStatus();
        }

        ConnectStatus successStatus = status;
        // Falls back to a fresh status when the policy has none cached yet, or when the cached
        // network name equals NetUtil.UNKNOWN_SSID; the hotspot flag then comes from NetUtil.
        if (status == null || NetUtil.UNKNOWN_SSID.equals(status.getNetworkName())) {
            successStatus = ConnectStatus.create(context, NetUtil.isWifiApEnabled(context));
        }

        // Called synchronously on the caller's thread, so each added observer gets one status at
        // once, even if the policy notified it already during observing.
        connectStatusObserver.onNetworkStateChange(successStatus);
    }

    /**
     * 判断网络是否可用
     */
    public boolean isNetworkAvailable(Context context) {
        // A null context is answered with true, i.e. the network is treated as available.
        if (context == null) {
            return true;
        }

        NetworkInfo info = null;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            info = manager.getActiveNetworkInfo();
        }
        // False when there is no ConnectivityManager, no active network, or the active one is not
        // connected.
        if (info == null || !info.isConnected()) {
            uSDKLogger.i("Network error");
            return false;
        }
        return true;
    }

    /**
     * remove listen
     */
    public void rmNetworkObserve(Context context, IConnectStatusObserver connectStatusObserver) {
        uSDKLogger.d("NetworkMonitor net rmNetworkObserve");
        // Null observers are ignored; a null context is passed through, and the Marshmallow policy
        // then returns without removing anything.
        if (null == connectStatusObserver) {
            return;
        }

        if (this.connectStatusObserver instanceof PreLollipopNetworkObservingPolicy) {
            ((PreLollipopNetworkObservingPolicy) this.connectStatusObserver).stopObserving(context, connectStatusObserver);
        } else if (this.connectStatusObserver instanceof LollipopNetworkObservingPolicy){
            ((LollipopNetworkObservingPolicy) this.connectStatusObserver).stopObserving(context, connectStatusObserver);
        } else if (this.connectStatusObserver instanceof MarshmallowNetworkObservingPolicy){
            ((MarshmallowNetworkObservingPolicy) this.connectStatusObserver).stopObserving(context, connectStatusObserver);
        }
    }


}
