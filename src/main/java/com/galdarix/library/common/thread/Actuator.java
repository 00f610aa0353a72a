/*
 * Contract for handing a value from a runnable to a waiting caller: setResult stores it, and
 * getResult reads it back.
 */
package com.galdarix.library.common.thread;

import java.util.concurrent.TimeUnit;

/**
 * 执行器：在调用线程上等待 runnable 通过 {@link #setResult(Object)} 给出的结果，超时返回默认值
 */
public interface Actuator<R> {

    R getResult();

    R run(Runnable runnable, R defaultValue, long timeout);

    R run(Runnable runnable, R defaultValue, long timeout, TimeUnit unit);

    void setResult(R result);
}
