/*
 * Declares a contract that maps one bind error to the error to report, plus a separate cancel2
 * call.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.api.uSDKError;

public interface BindErrorHandler {

    uSDKError resolveError(uSDKError error);

    void cancel2();
}
