/*
 * Two-stage callback where PT types the progress and CT the final result, and each stage also
 * carries a uSDKError.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.uSDKError;

@Keep
@SuppressWarnings("UnusedReturnValue")
public interface IProgressCallback<PT, CT> {

    @Keep
    void onProgress(PT progress, uSDKError error);

    @Keep
    void onComplete(CT result, uSDKError error);

}
