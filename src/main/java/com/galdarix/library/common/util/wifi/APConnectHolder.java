/*
 * Runs on its own thread as a watchdog. Every 500 ms it checks whether the device is connected to
 * the target SSID and asks its hold listener to reconnect when it is not. When the step count runs
 * out or stop is called, it reports the recorded connection flag to its timeout listener once.
 */
package com.galdarix.library.common.util.wifi;

import android.content.Context;

import com.galdarix.library.common.logger.uSDKLogger;

public class APConnectHolder implements Runnable {
    private Context ctx;
    private boolean isConnect;
    private OnAPConnectTimeoutListener onAPConnectTimeoutListener;
    private OnAPConnectHoldListener onAPConnectHoldListener;
    private String ssid;
    // Number of 500 ms polling steps left
    private volatile int timeout = 30;

    APConnectHolder(Context context, String ssid, OnAPConnectTimeoutListener timeoutListener, OnAPConnectHoldListener holdListener) {
        this.ctx = context;
        this.ssid = ssid;
        this.onAPConnectTimeoutListener = timeoutListener;
        this.onAPConnectHoldListener = holdListener;
    }

    public void run() {
        int loopTimes = 0;
        while (this.timeout > 0) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // getSsid returns "" unless the association is complete, so a connection still in
            // progress also triggers a reconnect request.
            if (!this.ssid.equals(WifiHelper.getSsid(this.ctx))) {
                this.onAPConnectHoldListener.onAPConnectHold();
                loopTimes++;
            }
            synchronized (this) {
                this.timeout--;
            }
        }
        uSDKLogger.d("BindingDevice APConnector loop times=%d", Integer.valueOf(loopTimes));
        this.onAPConnectTimeoutListener.onAPConnectTimeout(this.isConnect);
    }

    // Timeout in seconds, polled twice per second
    public void setTimeout(int seconds) {
        this.timeout = seconds * 2;
    }

    /**
     * Zeroing the counter ends the loop after its current step; the flag given here is what the
     * timeout listener receives, and it stays false if stop is never called.
     */
    public synchronized void stop(Boolean connected) {
        this.isConnect = connected.booleanValue();
        this.timeout = 0;
    }
}
