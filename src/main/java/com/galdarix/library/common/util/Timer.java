package com.galdarix.library.common.util;

import java.io.Serializable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 计时器
 */
@SuppressWarnings("unused")
public class Timer implements Serializable {
    private ScheduledFuture future;

    public Timer(ScheduledFuture future) {
        this.future = future;
    }

    /**
     * 取消
     */
    public void cancel() {
        // Passing true interrupts the task if it is already running.
        this.future.cancel(true);
    }

    /**
     * get remain time default unit IS seconds
     */
    public long getRemainTime() {
        // The value is truncated to whole seconds and turns negative once the task is due.
        return this.future.getDelay(TimeUnit.SECONDS);
    }

    /**
     * get remain time:
     *
     * @param unit time unit
     */
    public long getRemainTime(TimeUnit unit) {
        return this.future.getDelay(unit);
    }

    public boolean isCancelled() {
        return this.future.isCancelled();
    }

    /**
     * is ticking
     */
    public boolean isTicking() {
        return !this.future.isDone();
    }

    /**
     * is timeout
     */
    public boolean isTimeout() {
        // Also returns true after cancel(), since a cancelled future counts as done.
        return this.future.isDone();
    }
}
