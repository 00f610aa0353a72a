/*
 * Provides millisecond timers that each run on their own single-thread scheduled executor. Each
 * new timer is registered in a static map under an increasing index. Starting cancels any pending
 * run and then schedules the task once or at a fixed rate. When the task fires, it passes the
 * stored callback handle and the timer's index to CoreMesh.OsTimerCallback, unless the handle is
 * zero. Deleting shuts the executor down, so any later start is rejected and returns false.
 */
package com.realsil.sdk.mesh.platform;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.mesh.CoreMesh;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class OSTimer {

    /**
     * Maps each index to its timer; the constructor fills it and get_timer_id reads it.
     */
    public static Map<Integer, OSTimer> timers = new HashMap<>();
    /**
     * Post-incremented on each construction, so the first timer gets index 0 and the second gets
     * 1.
     */
    public static int nextIndex = 0;

    public Runnable task;
    public ScheduledExecutorService executor;
    public boolean periodic;
    public int index;
    public int timerId;
    public int period;
    public Future future;

    public OSTimer(int timer_id, int ms_timeout, boolean reload, long callback) {
        timerId = timer_id;
        period = ms_timeout;
        periodic = reload;
        task = new Runnable() {
            @Override
            public void run() {
                dispatchCallback(OSTimer.this, callback);
            }
        };
        // Each timer has its own thread, so a slow callback on one timer cannot delay another
        // timer.
        executor = Executors.newSingleThreadScheduledExecutor();
        timers.put(nextIndex, OSTimer.this);
        this.index = nextIndex++;
    }

    public static void dispatchCallback(OSTimer timer, long callback) {
        timer.notifyCallback(callback);
    }

    public static int get_timer_id(int index) {
        // An index that was never registered makes get return null, and the call then throws
        // NullPointerException.
        return timers.get(index).getTimer_id();
    }

    public void setRunnable(Runnable runnable) {
        task = runnable;
    }

    public int getTimer_id() {
        return timerId;
    }

    public boolean os_timer_delete() {
        try {
            /*Delete a specific OS Timer*/
            if (executor != null) {
                // After shutdown the executor refuses new tasks, so a later os_timer_start catches
                // the rejection and returns false.
                executor.shutdown();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Restart the timer.
     *
     * @param timer_id not used.
     * @return always true.
     */
    public boolean os_timer_restart(int timer_id) {
        ZLogger.d(index + " os_timer_restart");
        os_timer_start();
        return true;
    }

    /**
     * Stops any pending run and schedules the task after the period,
     * repeating at that period if the timer is periodic.
     *
     * @return false: scheduling failed.
     * true: The timer is started.
     */
    public boolean os_timer_start() {
        // Cancelling first keeps a restart from leaving two schedules active; with a period of
        // 500, a restart at 300 ms fires at 800 ms.
        os_timer_stop();
        ZLogger.d(index + " os_timer_start");
        try {
            if (periodic) {
                // The first run comes after one period and then repeats every period; with a
                // period of 1000 that is 1000, 2000 and 3000 ms.
                future = executor.scheduleAtFixedRate(task, period, period, TimeUnit.MILLISECONDS);
            } else {
                future = executor.schedule(task, period, TimeUnit.MILLISECONDS);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public int os_timer_state_get() {
        // A cancelled future also counts as done, so this returns 0 after a stop or a finished
        // one-shot run, and 1 when never started or still pending.
        if (future != null && future.isDone()) {
            return 0;
        }
        return 1;
    }

    public boolean os_timer_stop() {
        try {
            /*Stop a specific OS Timer*/
            if (future != null) {
                // Passing true lets a callback that is already running be interrupted.
                future.cancel(true);
                ZLogger.d(index + " os_timer_stop:" + future.isCancelled());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void notifyCallback(long callbackid) {
        // A zero handle means there is no native callback to call.
        if (callbackid == 0) {
            return;
        }
        CoreMesh.OsTimerCallback(callbackid, index);
    }
}
