/*
 * Turns a callback-style result into a blocking call. run starts a background task that runs the
 * runnable and then polls until setResult gives a value or the timeout passes, while the caller
 * waits on a latch. setResult also counts the latch down itself, so a result frees the caller
 * without waiting for the poll loop. run is synchronized, refuses the main thread, and returns the
 * result or defaultValue.
 */
package com.galdarix.library.common.thread;

import android.os.Looper;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 线性执行器，等待下发指令结果，并返回超时或实际结果，支持超时检查
 *
 * 在回调函数中调用 {@link #setResult(Object)} 设置结果，限制单线程启动和等待
 */
public class LinearActuator<R> implements Actuator<R> {

    /**
     * Poll sleep is 50 + i - 1 ms, capped at 500: iteration 1 sleeps 50, iteration 11 sleeps 60,
     * and from iteration 451 on it sleeps 500.
     */
    private static final long CHECK_EXIT_INTERVAL_BASE = 50;  //loop时调用sleep间隔-基值
    private static final long CHECK_EXIT_INTERVAL_MAX = 500;  //loop时调用sleep间隔-最大

    private CountDownLatch mLatch;

    private Runnable mRunning;

    /**
     * null means no result yet. setResult(null) succeeds in compareAndSet and frees the caller,
     * who then gets defaultValue.
     */
    private AtomicReference<R> mResult = new AtomicReference<>();

    @Override
    public R getResult(){
        return mResult.get();
    }

    @Override
    public R run(final Runnable runnable, final R defaultValue, final long timeout) {
        return run(runnable, defaultValue, new ITimeout() {
            // deadline is now plus timeout, in ms.
            long deadline = System.currentTimeMillis() + timeout;

            @Override
            public boolean isTimeout() {
                return System.currentTimeMillis() > deadline;
            }
        });
    }

    @Override
    public R run(final Runnable runnable, final R defaultValue, final long duration, final TimeUnit unit) {
        return run(runnable, defaultValue, unit.toMillis(duration));
    }

    public synchronized R run(final Runnable runnable, final R defaultValue, final ITimeout timeout){
        // Cleared first so an earlier call's result is never returned.
        mResult.set(null);
        //Input params check
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new IllegalThreadStateException("call run LinearActuator on main thread!!");
        }
        // A null runnable returns null, not defaultValue; a timeout that has already passed
        // returns defaultValue without running anything.
        if (runnable == null) return null;
        if (timeout.isTimeout()) return defaultValue;

        //Start running check looper status fo get joined
        mRunning = runnable;
        final CountDownLatch latch = mLatch = new CountDownLatch(1);
        uSDKAsyncTask<Void, Void, Void> thread = new uSDKAsyncTask<Void, Void, Void>(-2) {
            @Override
            protected Void doInBackground(Void... voids) {
                //Execute
                runnable.run();
                //Wait for a result or timeout
                int i = 0;
                while (mResult.get() == null && !timeout.isTimeout()) {
                    // Logs on every 16th iteration only.
                    if (++i % (1<<4) == 0) {
                        uSDKLogger.d("LinearActuator loop %d ...", i);
                    }
                    long sleepTime = CHECK_EXIT_INTERVAL_BASE + i - 1;
                    if (sleepTime > CHECK_EXIT_INTERVAL_MAX) sleepTime = CHECK_EXIT_INTERVAL_MAX;
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        uSDKLogger.e("get excp %s !", e);
                        Thread.currentThread().interrupt();
                    }
                }
                uSDKLogger.d("LinearActuator out");
                //End looper
                latch.countDown();
                return null;
            }
        };
        //Start check thread and blocking calling thread
        thread.execute();
        try {
            latch.await();
        } catch (InterruptedException e) {
            uSDKLogger.e("get excp %s !", e);
            Thread.currentThread().interrupt();
        }

        //Release
        thread.cancel(true);
        mRunning = null;
        // Storing the default means getResult after return matches the returned value.
        if (mResult.get() == null)
            mResult.set(defaultValue);
        return mResult.get();
    }

    @Override
    public void setResult(R result) {
        //Input params check
        if (mRunning == null) return;
        //Finish loop
        if (mResult.compareAndSet(null, result)) {
            // mLatch is the current call's latch; setResult calls made outside a call are dropped
            // by the mRunning check.
            if (mLatch != null) {
                mLatch.countDown();
            }
        }
    }
}
