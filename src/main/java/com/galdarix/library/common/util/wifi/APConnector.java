/*
 * Switches the device's Wi-Fi to a given network and reports success or failure through a
 * callback. connect disconnects, enables a saved or newly added configuration for the SSID and
 * reconnects. Meanwhile an APConnectHolder thread re-enables that network every half second until
 * its deadline. A receiver for Wi-Fi state changes stops the holder once the target is reached, or
 * steers the device back from any other network. The holder's timeout callback then delivers the
 * result and unregisters the receiver, so the receiver lives for one connect attempt.
 */
package com.galdarix.library.common.util.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.List;

public class APConnector implements OnAPConnectHoldListener, OnAPConnectTimeoutListener {
    /**
     * Seconds; also the lower bound that connect applies to any requested timeout.
     */
    private static final int DEFAULT_TIMEOUT = 15;
    private APConnectHolder connectThread;
    private Context ctx;
    private boolean isRegisterReceiver;
    private Callback listener;
    private String password;
    private Security security;
    private String ssid;
    private String bssid;
    private WifiManager wifiManager;
    private WifiStateReceiver receiver;

    public interface Callback {
        void onResult(boolean success);
    }

    public static class Builder {
        private final Context context;
        private Callback callback;
        private String password;
        private String bssid;
        private String wifiName;
        private Security security;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A missing security type falls back to NONE; name, BSSID, password and callback stay null
         * when not set.
         */
        public APConnector build() {
            Security chosenSecurity = this.security;
            if (chosenSecurity == null) {
                chosenSecurity = Security.NONE;
            }
            APConnector connector = new APConnector(this.context, this.wifiName, this.bssid, this.password, chosenSecurity);
            connector.setListener(this.callback);
            return connector;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setSecurity(Security security) {
            this.security = security;
            return this;
        }

        public Builder setWifiMac(String bssid) {
            this.bssid = bssid;
            return this;
        }

        public Builder setWifiName(String wifiName) {
            this.wifiName = wifiName;
            return this;
        }
    }

    // Reconnects to the target network whenever the device settles on another one
    final class WifiStateReceiver extends BroadcastReceiver {
        private WifiStateReceiver() {
        }

        WifiStateReceiver(byte b) {
            this();
        }

        public final void onReceive(Context context, Intent intent) {
            String ssid = WifiHelper.getSsid(APConnector.this.ctx);
            WifiInfo connectionInfo = APConnector.this.wifiManager.getConnectionInfo();
            if (connectionInfo == null) {
                return;
            }
            // Only a finished association with a known SSID is acted on; intermediate state
            // changes are ignored.
            if (connectionInfo.getSupplicantState() == SupplicantState.COMPLETED && !TextUtils.isEmpty(ssid)) {
                uSDKLogger.d("change to new ssid<%s> compere with ssid<%s>", ssid, APConnector.this.ssid, new Object[0]);
                if (TextUtils.equals(APConnector.this.ssid, ssid)) {
                    // Reaching the target ends the holder loop and marks the attempt as connected.
                    APConnector.this.connectThread.stop(Boolean.valueOf(true));
                    return;
                }
                // Any other network is dropped and the target enabled again; enableNetwork with
                // true as second argument also disables the other configured networks.
                APConnector.this.wifiManager.disconnect();
                WifiConfiguration wifiConfiguration = APConnector.this.getWifiConfiguration();
                uSDKLogger.d("reconnect to %s-%s", wifiConfiguration.SSID, wifiConfiguration.BSSID, new Object[0]);
                APConnector.this.wifiManager.enableNetwork(wifiConfiguration.networkId, true);
                APConnector.this.wifiManager.reconnect();
            }
        }
    }

    public APConnector(Context context, String ssid) {
        // Empty password and BSSID with no security, so getWifiConfiguration never pins a BSSID
        // for this form.
        this(context, ssid, "", "", Security.NONE);
    }

    private WifiConfiguration createWifiConfiguration() {
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.allowedAuthAlgorithms.clear();
        wifiConfiguration.allowedGroupCiphers.clear();
        wifiConfiguration.allowedKeyManagement.clear();
        wifiConfiguration.allowedPairwiseCiphers.clear();
        wifiConfiguration.allowedProtocols.clear();
        // WifiConfiguration expects the SSID inside double quotes, e.g. MyAP becomes "MyAP", and
        // searchWifiConfiguration compares against the same quoted form.
        wifiConfiguration.SSID = "\"" + this.ssid + "\"";
        // WEP and WPA store the quoted password and mark the network as hidden; any other type,
        // NONE included, gets a single key-management bit and no password.
        switch (this.security) {
            case WEP:
                wifiConfiguration.hiddenSSID = true;
                wifiConfiguration.wepKeys[0] = "\"" + this.password + "\"";
                wifiConfiguration.allowedAuthAlgorithms.set(1);
                wifiConfiguration.allowedGroupCiphers.set(3);
                wifiConfiguration.allowedGroupCiphers.set(2);
                wifiConfiguration.allowedGroupCiphers.set(0);
                wifiConfiguration.allowedGroupCiphers.set(1);
                wifiConfiguration.allowedKeyManagement.set(0);
                wifiConfiguration.wepTxKeyIndex = 0;
                break;
            case WPA:
                wifiConfiguration.hiddenSSID = true;
                wifiConfiguration.preSharedKey = "\"" + this.password + "\"";
                wifiConfiguration.allowedKeyManagement.set(1);
                wifiConfiguration.allowedAuthAlgorithms.set(0);
                wifiConfiguration.allowedGroupCiphers.set(2);
                wifiConfiguration.allowedGroupCiphers.set(3);
                wifiConfiguration.allowedPairwiseCiphers.set(1);
                wifiConfiguration.allowedPairwiseCiphers.set(2);
                break;
            default:
                wifiConfiguration.allowedKeyManagement.set(0);
                break;
        }
        // addNetwork returns -1 when the system refuses the configuration, and that id is what
        // callers pass to enableNetwork.
        wifiConfiguration.networkId = this.wifiManager.addNetwork(wifiConfiguration);
        return wifiConfiguration;
    }

    // Uses the saved configuration for the SSID, or adds a new one
    private WifiConfiguration getWifiConfiguration() {
        // Searching first lets repeated calls, such as one per holder step, reuse the saved entry
        // instead of adding the network again.
        WifiConfiguration configuration = searchWifiConfiguration();
        if (configuration == null) {
            configuration = createWifiConfiguration();
        }
        // A non-empty BSSID pins the configuration to that access point and is written back with
        // updateNetwork, even for an entry that already existed.
        if (!TextUtils.isEmpty(this.bssid)) {
            configuration.BSSID = this.bssid;
            this.wifiManager.updateNetwork(configuration);
        }
        return configuration;
    }

    private List<WifiConfiguration> getWifiConfigurationList() {
        List<WifiConfiguration> list;
        try {
            list = this.wifiManager.getConfiguredNetworks();
        } catch (RuntimeException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    private boolean isRegisterAPConnectReceiver() {
        return this.isRegisterReceiver;
    }

    private synchronized void registerAPConnectReceiver() {
        // The flag blocks a second registration; it is set even when registration threw, so the
        // later unregister still runs and its own handler absorbs the error.
        if (!isRegisterAPConnectReceiver()) {
            uSDKLogger.d("BindingDevice APConnector register=%s", "android.net.wifi.STATE_CHANGE");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.wifi.STATE_CHANGE");
            this.receiver = new WifiStateReceiver((byte) 0);
            try {
                this.ctx.registerReceiver(this.receiver, intentFilter);
            } catch (IllegalArgumentException e) {
                uSDKLogger.d("BindingDevice APConnector register err=%s", e.getMessage());
            }
            setRegisterAPConnectReceiver(true);
        }
    }

    private WifiConfiguration searchWifiConfiguration() {
        List<WifiConfiguration> wifiConfigurationList = getWifiConfigurationList();
        if (wifiConfigurationList == null) {
            return null;
        }
        String quotedSsid = "\"" + this.ssid + "\"";
        for (WifiConfiguration next : wifiConfigurationList) {
            // Saved SSIDs are compared in quoted form and the first match wins.
            if (TextUtils.equals(next.SSID, quotedSsid)) {
                return next;
            }
        }
        return null;
    }

    private void setListener(Callback callback) {
        this.listener = callback;
    }

    private void setRegisterAPConnectReceiver(boolean registered) {
        this.isRegisterReceiver = registered;
    }

    private synchronized void unregisterAPConnectReceiver() {
        // Only a registered receiver is unregistered, and clearing the flag lets a later connect
        // register a fresh one.
        if (isRegisterAPConnectReceiver()) {
            uSDKLogger.d("BindingDevice APConnector unregister=%s", "android.net.wifi.STATE_CHANGE");
            try {
                this.ctx.unregisterReceiver(this.receiver);
            } catch (IllegalArgumentException e) {
                uSDKLogger.d("BindingDevice APConnector unregister err=%s}", e.getMessage());
            }
            setRegisterAPConnectReceiver(false);
        }
    }

    public void connect() {
        connect(DEFAULT_TIMEOUT);
    }

    // Timeout in seconds, at least 15
    public void connect(int timeout) {
        // The two early exits report on the calling thread; the normal path reports later from the
        // holder thread.
        if (!this.wifiManager.isWifiEnabled()) {
            if (this.listener != null) {
                this.listener.onResult(false);
            }
            return;
        }
        String currentSsid = WifiHelper.getSsid(this.ctx);
        // Already being on the target counts as success without registering a receiver or starting
        // the holder.
        if (currentSsid.equals(this.ssid)) {
            if (this.listener != null) {
                this.listener.onResult(true);
            }
            return;
        }

        // The receiver is registered and the holder started before the disconnect, so the state
        // changes caused by the switch reach the receiver.
        registerAPConnectReceiver();

        this.connectThread = new APConnectHolder(this.ctx, this.ssid, this, this);
        // Example: connect(10) and connect(15) both wait 15 seconds, which is 30 holder steps,
        // while connect(20) waits 20 seconds, which is 40 steps.
        if (timeout <= DEFAULT_TIMEOUT) {
            timeout = DEFAULT_TIMEOUT;
        }
        this.connectThread.setTimeout(timeout);
        new Thread(this.connectThread).start();

        this.wifiManager.disconnect();
        WifiConfiguration wifiConfiguration = getWifiConfiguration();
        this.wifiManager.enableNetwork(wifiConfiguration.networkId, true);
        this.wifiManager.reconnect();
    }

    public void onAPConnectHold() {
        // Called from the holder thread on each step where the target is not the current network;
        // it re-enables the target without disconnecting first.
        WifiConfiguration wifiConfiguration = getWifiConfiguration();
        this.wifiManager.enableNetwork(wifiConfiguration.networkId, true);
        this.wifiManager.reconnect();
    }

    /**
     * Runs on the holder thread once its loop ends, with true only when the receiver saw the
     * target SSID and stopped the holder.
     */
    public void onAPConnectTimeout(boolean connected) {
        if (this.listener != null) {
            this.listener.onResult(connected);
        }
        unregisterAPConnectReceiver();
    }

    public void removeWifiConfiguration() {
        WifiConfiguration configuration = searchWifiConfiguration();
        if (configuration != null) {
            // Only the first saved entry matching the quoted SSID is removed.
            this.wifiManager.removeNetwork(configuration.networkId);
        }
    }

    public APConnector(Context ctx, String ssid, String bssid, String password, Security security) {
        this.ctx = ctx;
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
        this.security = security;
        // The Wi-Fi service is taken from the application context; without it nothing here can
        // work, so construction fails with NullPointerException.
        this.wifiManager = ((WifiManager) ctx.getApplicationContext().getSystemService("wifi"));
        if (this.wifiManager != null) return;
        throw new NullPointerException("APConnector wifiManager is null!!");
    }
}
