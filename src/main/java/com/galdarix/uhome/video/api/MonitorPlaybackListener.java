package com.galdarix.uhome.video.api;

import com.galdarix.uhome.usdk.base.api.uSDKError;

/**
 * 回放结果
 */
public interface MonitorPlaybackListener<T> {
    /**
     * 成功回调
     */
    void onSuccess(T t);

    /**
     * 开始回放
     */
    void onStart();

    /**
     * 失败回调
     */
    void onError(uSDKError error);
}
