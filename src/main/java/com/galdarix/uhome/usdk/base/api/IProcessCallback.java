package com.galdarix.uhome.usdk.base.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * A callback that also hears the steps before its result.
 */
@Keep
public interface IProcessCallback<P, R> extends ICallback<R> {
    void onProcess(P process);
}
