/*
 * Single-method check that lets a caller poll whether a deadline has passed.
 */
package com.galdarix.library.common.thread;

/**
 * 超时判断
 */
public interface ITimeout {

    boolean isTimeout();
}
