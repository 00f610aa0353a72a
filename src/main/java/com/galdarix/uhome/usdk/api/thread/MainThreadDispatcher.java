/*
 * Lazily created singleton that runs Runnables on the Android main thread through a Handler bound
 * to the main Looper.
 */
package com.galdarix.uhome.usdk.api.thread;

import android.os.Handler;
import android.os.Looper;

public class MainThreadDispatcher {

    private Handler handler;

    /**
     * Holder idiom, in which class initialization creates the instance once, on the first
     * getInstance call, with no explicit locking.
     */
    private static class InstanceHolder {
        private static MainThreadDispatcher instance = new MainThreadDispatcher();
    }

    public static MainThreadDispatcher getInstance() {
        return MainThreadDispatcher.InstanceHolder.instance;
    }

    private MainThreadDispatcher() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void post(Runnable runnable) {
        // A delay of 0 still queues the runnable on the main looper instead of running it inline.
        postDelayed(runnable, 0);
    }

    public void postDelayed(Runnable runnable, long delay) {
        // Null runnables are dropped instead of being handed to the Handler.
        if (runnable == null) {
            return;
        }
        handler.postDelayed(runnable, delay);
    }
}
