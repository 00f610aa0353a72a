/*
 * Reports success, or a failure described by an ESDKError object.
 */
package com.zalbelix.nbiot.esdk.interfaces;

import com.zalbelix.nbiot.esdk.utils.ESDKError;

public interface EsdkCallback {
    public void success();

    public void fail(ESDKError errorResult);

}
