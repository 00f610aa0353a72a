package com.galdarix.uhome.usdk.deadline;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.service.AppMonitor;
import com.galdarix.uhome.usdk.base.service.ScreenMonitor;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Fires onExpired once the shared deadline has passed, and pushes that deadline back for as long
 * as the app is in the background or the screen is off. Checks run once per PERIOD_MILLIS on the
 * Timer's own thread, so onExpired is called from that thread.
 */
public abstract class DeadlineTimer {

    private static final long PERIOD_MILLIS = 1000L;

    private Timer timer = new Timer();
    /**
     * Shared with the caller, so updates made here show up wherever the same AtomicLong is read.
     */
    private AtomicLong deadline;
    private boolean fixedDeadline;

    private long pauseStart = 0L;
    private long savedDeadline;

    public DeadlineTimer(AtomicLong deadline, boolean fixedDeadline) {
        this.deadline = deadline;
        this.fixedDeadline = fixedDeadline;
    }

    public void start2() {
        savedDeadline = deadline.get();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //1. check expire
                long current = System.currentTimeMillis();
                // Expiry is checked before the pause handling, so it fires even when fixedDeadline
                // is true.
                if (deadline.get() < current) { //time is out
                    onExpired();
                    stop();
                    return;
                }

                // With fixedDeadline set to true, only the expiry check runs and the deadline is
                // never extended.
                if (fixedDeadline) {
                    return;
                }

                //2. handle pause
                if (pauseStart == 0L) { //active -> deactive
                    if (isAppActiveAndScreenOn()) {
                        // Re-reads the deadline on every active tick, so a value changed from
                        // outside becomes the base for the next extension.
                        savedDeadline = deadline.get(); //just save deadline
                    } else {
                        pauseStart = current; //save deactive start time, pause it
                    }
                } else { //deactive -> active
                    // Always computed from the deadline saved before the pause, not the current
                    // one, so the extension does not add up across ticks. Example: saved 10000,
                    // pause began at 5000, now 8000 gives 13000.
                    long shouldUpdate = savedDeadline + (current - pauseStart);
                    deadline.set(shouldUpdate);

                    uSDKLogger.d("dead line add %d to:%d", current - pauseStart, deadline.get());

                    if (isAppActiveAndScreenOn()) { //active again, stop extending the deadline
                        pauseStart = 0L;
                    }
                }
            }
        }, 0, PERIOD_MILLIS);
    }

    public abstract void onExpired();

    /**
     * A cancelled java.util.Timer cannot take new tasks, so calling start2 after this throws
     * IllegalStateException.
     */
    public void stop() {
        timer.cancel();
    }

    /**
     * Negative once the deadline has passed.
     */
    public long getRemainingTime() {
        return deadline.get() - System.currentTimeMillis();
    }

    private boolean isAppActiveAndScreenOn() {
        return AppMonitor.getSingleInstance().isForeground() &&
                ScreenMonitor.getSingleInstance().isScreenOn();
    }
}
