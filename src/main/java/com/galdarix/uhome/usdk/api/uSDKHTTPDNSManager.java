/*
 * Resolves a hostname to IP addresses through one shared HttpDns resolver, running the lookup on a
 * background task and reporting the outcome to an IuSDKResultCallback. An empty hostname fails at
 * once with an invalid-parameter error posted through UIPoster. Otherwise a lookup error or a null
 * or empty address list becomes an HTTP DNS error, and a non-empty list goes to onSuccess.
 */
package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.library.okhttp.httpdns.HttpDns;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;
import com.galdarix.uhome.usdk.base.annotation.Keep;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

@Keep
public class uSDKHTTPDNSManager {
    HttpDns httpDns = new HttpDns();

    private uSDKHTTPDNSManager() {
    }

    public static uSDKHTTPDNSManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so the singleton is
     * created lazily without explicit locking.
     */
    private static class InstanceHolder {
        private static uSDKHTTPDNSManager INSTANCE = new uSDKHTTPDNSManager();
    }

    private boolean isNotEmpty(String string) {
        return !TextUtils.isEmpty(string);
    }

    @Keep
    public void lookup(final String hostname, final IuSDKResultCallback<List<InetAddress>> callback) {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (!this.isNotEmpty(hostname)) {
            UIPoster.getInstance().post(() ->
                    notifyInvalidParam(callback));
            return;
        }
        new uSDKAsyncTask<Void, Void, List<InetAddress>>(-2) {
            @Override
            protected List<InetAddress> doInBackground(Void... voids) {
                return lookupAddresses(voids);
            }

            @Override
            protected void onPostExecute(List<InetAddress> inetAddresses) {
                notifyResult(inetAddresses);
            }

            protected List<InetAddress> lookupAddresses(Void... voids) {
                try {
                    // An UnknownHostException is logged and turned into null, which notifyResult
                    // then reports as a failure rather than a success.
                    return httpDns.lookup(hostname);
                } catch (UnknownHostException e) {
                    uSDKLogger.w("lookup excp -> %s", e);
                    return null;
                }
            }

            protected void notifyResult(List<InetAddress> inetAddresses) {
                // With no callback the lookup still runs, but its result is discarded.
                if (callback == null) {
                    uSDKLogger.i("lookupIp callback is null,so give up this callback.");
                    return;
                }

                if (ListUtil.isNullOrBlank(inetAddresses)) {
                    callback.onFail(uSDKErrorConst.ERR_USDK_HTTP_DNS_ERROR);
                } else {
                    callback.onSuccess(inetAddresses);
                }
            }
        }.execute();
    }

    /**
     * A null callback means the invalid-parameter error is dropped silently.
     */
    private static void notifyInvalidParam(IuSDKResultCallback callback) {
        if (callback != null) {
            callback.onFail(uSDKErrorConst.ERR_USDK_INVALID_PARAM);
        }
    }
}
