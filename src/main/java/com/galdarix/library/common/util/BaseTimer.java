/*
 * Lets subclasses run timeout() after a delay through one Timer from TimeUtil.timer. Starting
 * again first cancels a timer that is still ticking, and the volatile field lets other threads see
 * the latest timer when they check its state.
 */
package com.galdarix.library.common.util;

import java.util.concurrent.TimeUnit;

public abstract class BaseTimer {

    private volatile Timer timer;

    public boolean isTimeout(){
        return timer != null && timer.isTimeout();
    }

    protected void startTimer(long delta) {
        // The one-argument form counts the delay in seconds.
        startTimer(delta, TimeUnit.SECONDS);
    }

    protected void startTimer(long delta, TimeUnit timeUnit) {
        cancel();
        timer = TimeUtil.timer(delta, timeUnit, this::timeout);
    }

    protected void cancel() {
        if (isTicking()) {
            timer.cancel();
        }
    }

    protected abstract void timeout();

    protected boolean isTicking() {
        return timer != null && timer.isTicking();
    }

    protected long getRemainTime(){
        return getRemainTime(TimeUnit.MILLISECONDS);
    }

    protected long getRemainTime(TimeUnit targetTimeUnit){
        if(timer != null){
            return timer.getRemainTime(targetTimeUnit);
        }
        return 0;
    }
}
