package com.galdarix.uhome.usdk.base.ev;

/**
 * The thread an event is delivered on.
 */
public enum ThreadMode {
    CURRENT,
    MAIN,
    POOL
}
