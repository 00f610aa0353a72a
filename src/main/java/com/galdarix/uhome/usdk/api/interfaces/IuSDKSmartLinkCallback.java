/*
 * A single callback that reports the outcome of a smart-link attempt as a uSDKDevice together with
 * a uSDKErrorConst code.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.base.annotation.KeepPhone;

@KeepPhone
public interface IuSDKSmartLinkCallback {

    /**
     * @param uSDKDevice 设备信息
     * @param errorCode  返回码
     */
    @KeepPhone
    void onSmartLinkCallback(uSDKDevice uSDKDevice, uSDKErrorConst errorCode);

}
