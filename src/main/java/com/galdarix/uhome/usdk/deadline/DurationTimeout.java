package com.galdarix.uhome.usdk.deadline;

import android.os.SystemClock;

/**
 * Times out the given number of milliseconds after it was made.
 */
public class DurationTimeout implements TimeoutChecker {
    private final long deadline;

    public DurationTimeout(long durationMs) {
        this.deadline = SystemClock.elapsedRealtime() + durationMs;
    }

    @Override
    public boolean isTimeout() {
        return SystemClock.elapsedRealtime() >= deadline;
    }
}
