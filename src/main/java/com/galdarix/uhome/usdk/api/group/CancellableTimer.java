/*
 * Adds a once-only busy flag to a timer: tryAcquire sets it by compare-and-set, so one caller wins
 * until cancelAndReset clears it and cancels the timer.
 */
package com.galdarix.uhome.usdk.api.group;

import com.galdarix.library.common.util.BaseTimer;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CancellableTimer extends BaseTimer {

    private final AtomicBoolean flag = new AtomicBoolean();

    protected boolean tryAcquire() {
        return this.flag.compareAndSet(false, true);
    }

    protected boolean isRunning() {
        return this.flag.get();
    }

    protected void cancelAndReset() {
        synchronized (flag) {
            flag.set(false);
            this.cancel();
        }
    }
}
