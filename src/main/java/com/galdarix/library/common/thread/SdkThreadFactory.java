/*
 * Creates threads through the JDK default factory and, when a naming pattern was set, renames each
 * one with a running counter.
 */
package com.galdarix.library.common.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 线程工厂，按 namingPattern（如 "uSDKSchedule-%d"）给线程命名，序号从 1 开始
 */
public class SdkThreadFactory implements ThreadFactory {

    private final ThreadFactory wrapped = Executors.defaultThreadFactory();
    /**
     * Shared by every thread this factory makes. It is atomic, so concurrent newThread calls never
     * reuse a number.
     */
    private final AtomicLong threadCounter = new AtomicLong();
    private final String namingPattern;

    private SdkThreadFactory(Builder builder) {
        this.namingPattern = builder.namingPattern;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = wrapped.newThread(runnable);
        // Without a pattern, the default thread names are kept. With "worker-%d", the threads
        // become worker-1, worker-2 and so on, because incrementAndGet returns 1 first.
        if (namingPattern != null) {
            thread.setName(String.format(namingPattern, threadCounter.incrementAndGet()));
        }
        return thread;
    }

    public static class Builder {
        private String namingPattern;

        public Builder namingPattern(String namingPattern) {
            // Because null is rejected here, a built factory has a null pattern only when
            // namingPattern was never called.
            if (namingPattern == null) {
                throw new NullPointerException("Naming pattern must not be null!");
            }
            this.namingPattern = namingPattern;
            return this;
        }

        public SdkThreadFactory build() {
            return new SdkThreadFactory(this);
        }
    }
}
