/*
 * Extends ICallback with an Integer result, adding a progress call that receives UpdateProgress
 * values during a router SSID update.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.control.local.api.UpdateProgress;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.ICallback;

@Keep
public interface IuSDKUpdateRouterSSIDCallBack extends ICallback<Integer> {

    @Keep
    void updateSSIDProgress(UpdateProgress processCode);
}
