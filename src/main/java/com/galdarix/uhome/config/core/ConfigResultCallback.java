package com.galdarix.uhome.config.core;

import com.galdarix.uhome.usdk.base.api.ICallback;

/**
 * Callback of a config that reports its steps before the result. The config asks it whether the
 * caller's time is up before it retries.
 */
public interface ConfigResultCallback<P, R> extends ICallback<R> {

    void onProcess(P progress);

    boolean isTimeout();

    /** The module state code the device reported during the config; ignored by default. */
    default void onModuleState(int state) {
    }
}
