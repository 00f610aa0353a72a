/*
 * Pings a list of URLs through a library ping client and hands the results to the caller as
 * uSDKPingResult wrappers. One shared instance keeps the most recent client in a volatile field.
 * pingWithURLs replaces that client on each call, and stopPing reads it to halt a run still in
 * progress. Both entry points first require the SDK manager to report started, and answer
 * ERR_USDK_UNSTARTED otherwise.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.net.PingClient;
import com.galdarix.library.common.net.PingResult;
import com.galdarix.uhome.usdk.api.thread.CallbackWrapper;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import java.util.ArrayList;
import java.util.List;

public class uSDKPing {

    /**
     * Each URL is pinged with this many packets of pingPkgLength each; nothing writes either
     * value, so both stay fixed.
     */
    private int pingPkgCount = 3;
    private int pingPkgLength = 64;
    /**
     * Volatile so that stopPing, which is not synchronized, sees the client most recently built by
     * pingWithURLs.
     */
    private volatile PingClient mPingClient;
    private CallbackWrapper<List<uSDKPingResult>> callbackActuator;

    /**
     * 单例
     */
    public static uSDKPing getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class defers creating the instance until getInstance first loads it, and class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static uSDKPing instance = new uSDKPing();
    }

    private uSDKPing() {
    }

    public synchronized void pingWithURLs(List<String> urls, final IuSDKResultCallback<List<uSDKPingResult>> callback) {
        // Filled only by the success callback of this call's client, so each call reports its own
        // results.
        final List<uSDKPingResult> resultList = new ArrayList<>();
        // Checked before any client is built, so an unstarted SDK never replaces the current
        // client.
        if (!uSDKManager.getSingleInstance().isStarted()) {
            if (callback != null)
                callback.onFail(uSDKErrorConst.ERR_USDK_UNSTARTED);
            return;
        }

        callbackActuator = new CallbackWrapper<List<uSDKPingResult>>(new ICallback<List<uSDKPingResult>>() {
            @Override
            public void onSuccess(List<uSDKPingResult> usdkPingResults) {
                if (callback != null) {
                    callback.onSuccess(usdkPingResults);
                } else {
                    uSDKLogger.w("callback is null");
                }
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null) {
                    callback.onFail(uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
                } else {
                    uSDKLogger.w("callback is null");
                }
            }
        });


        // The timeout is 5 * 1000 = 5000 in the client's unit, and progress reporting is disabled
        // for the run.
        this.mPingClient = new PingClient.Builder()
                .urls(urls)
                .outTime(5 * 1000L)
                .pingPkg(this.pingPkgCount, pingPkgLength)
                .enableProgress(false)
                .build();
        mPingClient.pingWithURLs(new PingClient.IPingCallback() {

            @Override
            public void onSuccess(List<PingResult> pingResults) {
                for (PingResult result : pingResults) {
                    uSDKPingResult resultWrapper = new uSDKPingResult(result);
                    resultList.add(resultWrapper);
                }
                if (callback != null) {
                    callback.onSuccess(resultList);
                }
            }

            @Override
            public void onFail(String msg) {
                // The client reports failures as plain strings, matched case-insensitively. Any
                // message other than these two reaches the caller as ERR_INTERNAL.
                if ("in ping".equalsIgnoreCase(msg)) {
                    if (callback != null) {
                        callback.onFail(uSDKErrorConst.ERR_USDK_PING_IS_IN_WORKING);
                    }
                } else if ("ping stop".equalsIgnoreCase(msg)) {
                    if (callback != null) {
                        callback.onFail(uSDKErrorConst.ERR_USDK_PING_IS_STOPED);
                    }
                } else if (callback != null) {
                    callback.onFail(uSDKErrorConst.ERR_INTERNAL);
                }
            }

            @Override
            public void onProgress(double progress) {
            }
        });

    }

    public void stopPing(IuSDKCallback callback) {

        if (!uSDKManager.getSingleInstance().isStarted() && callback != null) {
            callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED);
            return;
        }
        // Read once into a local so that the in-progress check and the stop act on the same
        // client, even if a new ping replaces the field meanwhile.
        PingClient pingClient = mPingClient;
        if (pingClient != null && pingClient.inPing()) {
            // The reason text matches the "ping stop" case that onFail maps to
            // ERR_USDK_PING_IS_STOPED.
            pingClient.stopPing("ping stop");
            if (callback != null)
                callback.onCallback(uSDKErrorConst.ERR_USDK_PING_IS_STOPED);
        } else {
            if (callback != null)
                callback.onCallback(uSDKErrorConst.RET_USDK_OK);
        }
    }

}
