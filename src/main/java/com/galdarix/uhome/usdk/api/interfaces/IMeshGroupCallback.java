/*
 * Adds to ICallback a progress call that reports a uSDKError for one device at a time, so a group
 * operation can report each device before its final result.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

@SuppressWarnings("WeakerAccess")
@Keep
public interface IMeshGroupCallback<T> extends ICallback<T> {

    @Keep
    void notifyProgress(uSDKDevice device, uSDKError error);
}
