/*
 * Mute, low and lock responses share one shape: a success flag, an untyped Object payload the
 * implementer must cast, and a message with no code.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

public interface SystemBaseView extends IBaseView {
    void onMuteResponse(boolean isSuccess, Object data, String msg);

    void onLowResponse(boolean isSuccess, Object data, String msg);

    void onLockResponse(boolean isSuccess, Object data, String msg);
}
