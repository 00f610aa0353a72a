package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.ICallback;

/**
 * template implementation of interface for bind result
 *
 * 各供接口实现的回调绑定结果的模板
 *
 * @param <R> result,结果
 */
@Keep
public interface IBindResultCallback<R> extends ICallback<R> {

    /**
     * bind progress.
     *
     * 设备绑定进度回调
     *
     * @param progress bind progress,绑定进度
     * @param deviceId deviceId
     * @param uplusId  uplusId
     */
    void notifyProgress(BindProgress progress, String deviceId, String uplusId);

}
