/*
 * Opens and closes the smart-link ack channel through NativeSearchService. While it is open, acks
 * arriving through the DeviceSearchListener hook are forwarded to the ReceiveListener given at
 * open time. When opening returns the retry code, the service stops native local search on an
 * async task and tries again, repeating until it succeeds, fails with another code, or the timeout
 * watcher expires. Each of these outcomes reaches the callback exactly once.
 */
package com.galdarix.uhome.search.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.ITimeout;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.uhome.search.api.ReceiveListener;
import com.galdarix.uhome.usdk.base.api.SimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;

// smartlink搜索服务
public class SmartLinkService extends DeviceSearchListener {

    private ReceiveListener receiver;

    /**
     * Native return code that startSmartLink compares with the converted error's code to decide
     * whether to retry rather than report.
     */
    private static final int RET_RETRY_SMART_LINK = -601;

    private SmartLinkService() {
    }

    private static class InstanceHolder {

        private static SmartLinkService instance = new SmartLinkService();
    }

    public static SmartLinkService getInstance() {
        return InstanceHolder.instance;
    }

    //打开smartlink接口
    public void startSmartLink(ITimeout timeoutWatcher, ReceiveListener receiver, SimpleCallback callback) {
        // Each retry goes retrySmartLink → resumeSmartLink → startSmartLink. The cycle ends only
        // on a non-retry result or on timeout, and the callback fires once, on whichever ends it.
        uSDKError error = openSmartLink(receiver);
        if (error.getCode() == RET_RETRY_SMART_LINK) {// 需要重试打开smartlink
            if (timeoutWatcher.isTimeout()) {// 先判断是否已超时
                callback.onCallback(error);
                uSDKLogger.w("SmartLink: try open smart link but already timeout!");
                return;
            }
            // 打开smartlink失败,稍后停止本地搜索并重试打开
            uSDKLogger.d("SmartLink: try open smart link!");
            // Scheduled with a delay argument of 1L, so the current thread returns without waiting
            // for the retry.
            uSDKAsyncTask.execute(() -> retrySmartLink(error, timeoutWatcher, receiver, callback), 1L);
        } else {
            callback.onCallback(error);
            uSDKLogger.d("SmartLink: open smart link ret error = %s!", error);
        }
    }

    private void retrySmartLink(uSDKError error, ITimeout timeoutWatcher, ReceiveListener receiver, SimpleCallback callback) {
        resumeSmartLink(error, timeoutWatcher, receiver, callback);
    }

    private void resumeSmartLink(uSDKError error, ITimeout timeoutWatcher, ReceiveListener receiver, SimpleCallback callback) {
        // Time has passed while the task was queued, so the timeout is checked again. On expiry,
        // the callback receives the last retry error.
        if (timeoutWatcher.isTimeout()) {
            callback.onCallback(error);
            uSDKLogger.w("SmartLink: try open smart link schedule but already timeout!");
            return;
        }
        // Native local search is stopped before the next open attempt.
        LocalSearchService.getInstance().tryStopNativeSearch();
        startSmartLink(timeoutWatcher, receiver, callback);
    }

    // lan native method open smart link service
    private uSDKError openSmartLink(ReceiveListener listener) {
        // The receiver is stored only when registration returns 0; on any other result, the
        // previous receiver stays in place.
        int ret = NativeSearchService.getInstance().registerAckReceiver();
        if (ret == 0) {
            this.receiver = listener;
        }
        return ErrorUtil.ret2Error(ret);
    }

    //关闭smartlink接口
    public uSDKError closeSmartLink() {
        // The receiver is cleared only when unregistration returns 0. After that, incoming acks
        // are logged and dropped.
        int ret = NativeSearchService.getInstance().unregisterAckReceiver();
        if (ret == 0) {
            this.receiver = null;
        }
        return ErrorUtil.ret2Error(ret);
    }

    @Override
    protected void onSmartConfigAck(String mac, int type, String byteStr, int len, int rssi) {
        // Read once into a local, so a concurrent closeSmartLink cannot null it between the check
        // and the call.
        ReceiveListener receiver = this.receiver;
        if (receiver != null) {
            receiver.onReceive(mac, type, byteStr, len, rssi);
        } else {
            uSDKLogger.w("handleSmartConfigACK seedId = %d,but receiver is null!", type);
        }
    }
}
