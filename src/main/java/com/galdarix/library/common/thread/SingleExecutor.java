/*
 * Creates a single-thread scheduled executor on first use of any schedule or submit method, so all
 * work given to one instance runs on that thread in order. dispose calls shutdownNow, which
 * interrupts the running task and drops queued ones. It also clears the field, so the next call
 * builds a new executor.
 */
package com.galdarix.library.common.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SingleExecutor {
    private ScheduledExecutorService executor;

    public SingleExecutor() {
    }

    public void dispose() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public <T> ScheduledFuture<T> schedule(Callable<T> callable, long delay, TimeUnit unit) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        return executor.schedule(callable, delay, unit);
    }

    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // Runs the command once after 10 ms; it does not repeat.
        return executor.schedule(command, 10, TimeUnit.MILLISECONDS);
    }

    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // Each delay counts from the end of one run to the start of the next.
        return executor.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }

    public <T> Future<T> submit(Callable<T> task) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        return executor.submit(task);
    }

    public void submit(Runnable task) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        executor.submit(task);
    }
}
