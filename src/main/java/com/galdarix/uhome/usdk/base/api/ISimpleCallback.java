/*
 * One-shot outcome callback that takes an ErrorConst as its result.
 */
package com.galdarix.uhome.usdk.base.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public interface ISimpleCallback {
    @Keep
    void onCallback(ErrorConst result);
}
