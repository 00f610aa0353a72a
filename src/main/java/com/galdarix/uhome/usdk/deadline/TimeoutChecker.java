/*
 * Lets callers poll isTimeout() to learn whether a deadline set by the implementation has passed.
 */
package com.galdarix.uhome.usdk.deadline;

public interface TimeoutChecker {
    boolean isTimeout();
}
