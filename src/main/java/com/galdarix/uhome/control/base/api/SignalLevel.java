/*
 * Four signal grades, declared from weakest to strongest.
 */
package com.galdarix.uhome.control.base.api;

public enum SignalLevel {
    /**
     * 信号不好
     */
    WEAK,
    /**
     * 信号一般
     */
    MIDDLE,
    /**
     * 信号良好
     */
    GOOD,
    /**
     * 信号强烈
     */
    STRONG
}
