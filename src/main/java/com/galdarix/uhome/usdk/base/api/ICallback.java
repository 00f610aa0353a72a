/*
 * Generic result callback: onSuccess receives the result value, onFailure a uSDKError.
 */
package com.galdarix.uhome.usdk.base.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public interface ICallback<R> {
    @Keep
    void onSuccess(R r);

    @Keep
    void onFailure(uSDKError failure);
}
