/*
 * Singleton over a main-looper Handler: post queues non-null runnables on the main thread, and
 * destroy removes everything this handler has pending.
 */
package com.galdarix.library.common.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * UI主线程
 */
public class UIPoster {

    private Handler mHandler;

    private UIPoster() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static UIPoster getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        mHandler.post(runnable);
    }

    final static class InstanceHolder {
        /**
         * Built on the first getInstance call.
         */
        private static UIPoster INSTANCE = new UIPoster();
    }
}
