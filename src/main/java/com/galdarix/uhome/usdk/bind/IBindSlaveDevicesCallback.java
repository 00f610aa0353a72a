package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.bind.entity.BindProgressInfo;

/**
 * 绑定子设备回调
 */
@Keep
public interface IBindSlaveDevicesCallback {
    /**
     * 绑定子设备进展回调
     */
    @Keep
    void progressNotify(BindProgressInfo progressInfo, uSDKDevice device);

    /**
     * 绑定子设备完成回调
     * @param error error == null 表示成功
     */
    @Keep
    void completionHandler(uSDKError error);
}
