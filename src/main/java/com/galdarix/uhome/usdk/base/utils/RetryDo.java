/*
 * Retries an asynchronous operation until it succeeds or a deadline passes. start schedules the
 * first attempt at once on uSDKAsyncTask, and the subclass reports each attempt's outcome to
 * onceEnd, which either finishes or schedules the next attempt. The isStart flag is shared by
 * every path: onceEnd ignores results while it is clear, and callFinish clears it before finish is
 * posted through UIPoster. cancel drops the pending attempt and reports finish only when given an
 * error.
 */
package com.galdarix.uhome.usdk.base.utils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 重复做一定量的事情,一直到成功或者实在坚持不下去<br>
 *
 * @param <T> The common result obj
 */
public abstract class RetryDo<T> {
    // 最小请求间隔
    private static final long MIN_INTERVAL = 500;

    private final AtomicBoolean isStart;
    private long interval;
    private long endTime;

    /**
     * Holds only the most recently scheduled attempt; each callOnceBegin replaces it.
     */
    private ScheduledFuture future;

    /**
     * @param time 整体执行时间
     * @param interval 每次请求的时间间隔
     */
    public RetryDo(long time, long interval) {
        endTime = System.currentTimeMillis() + time;
        this.interval = interval;
        isStart = new AtomicBoolean(false);
    }

    /**
     * 永远的时间
     *
     * @return 无穷大 - 当前时间 - 1min
     */
    public static long forever() {
        // Passed as time, the constructor adds the current time back, giving an endTime about one
        // minute below Long.MAX_VALUE without overflowing.
        return Long.MAX_VALUE - System.currentTimeMillis() - 60 * 1000;
    }

    public void cancel() {
        cancel(null);
    }

    /**
     * 取消可执行任务
     * 
     * @param error 当前操作失败回调
     */
    public void cancel(uSDKError error) {
        synchronized (isStart) {
            if (null != future && !future.isDone()) {
                future.cancel(false);
            }
            isStart.set(false);
            // Without an error the run ends silently and finish is never called.
            if (error != null) {
                callFinish(new CommonResult<T>(error));
            }
        }
    }

    public abstract void finish(CommonResult<T> result);

    public abstract void onceBegin(long timeLeft);

    public void onceEnd(CommonResult<T> result) {
        if (!isStart.get()) {
            return;
        }

        if (result.getError().getCode() == 0) {
            callFinish(result);
            return;
        }

        long cur = System.currentTimeMillis();
        long timeleft = endTime - cur;
        // For example, 300 ms left is under the 500 ms floor, so the last failed result is
        // delivered.
        if (timeleft < MIN_INTERVAL) {
            callFinish(result);
        } else {
            // With interval 2000 and 1500 ms left, the next attempt waits 500 ms and onceBegin
            // gets 1000.
            callOnceBegin(timeleft, timeleft >= interval ? interval : MIN_INTERVAL);
        }

    }

    public boolean running() {
        return isStart.get();
    }

    /**
     * 开始执行
     */
    public void start() {
        if (!isStart.compareAndSet(false, true)) {
            uSDKLogger.d("duplicate start RetryDo task!!");
            return;
        }

        callOnceBegin(endTime - System.currentTimeMillis(), 0);
    }

    /**
     * 停止
     */
    public void stop() {
        // A zeroed deadline makes the next failed onceEnd finish instead of retrying; an attempt
        // already scheduled still runs.
        endTime = 0;
    }

    private void callFinish(final CommonResult<T> finish) {
        isStart.set(false);
        UIPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                finish(finish);
            }
        });
    }

    private void callOnceBegin(final long timeLeft, final long delay) {
        future = uSDKAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Passes the time still left when this attempt actually starts.
                onceBegin(timeLeft - delay);
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 简化事件模版,适用于无需要对结果做判断的事件
     *
     */
    public abstract static class SimpleRetryDo<T> extends RetryDo<T> {

        public SimpleRetryDo(long time, long interval) {
            super(time, interval);
        }

        public void end() {
            onceEnd(new CommonResult<T>(ErrorConst.RET_USDK_OK.toError()));
        }

        public void next() {
            // Any non-zero code counts as failure, so onceEnd retries or finishes at the deadline.
            onceEnd(new CommonResult<T>(new uSDKError(-9527)));
        }
    }

}
