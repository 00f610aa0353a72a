/*
 * Wraps a camera-scan QR callback so its QR image, success and failure events reach the wrapped
 * callback on the main thread. A call made on the main looper is delivered at once. A call from
 * any other thread is posted through UIPoster and delivered later. If the wrapped callback is
 * null, each event is logged and dropped.
 */
package com.galdarix.uhome.usdk.bind;

import android.graphics.Bitmap;
import android.os.Looper;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.base.api.uSDKError;

final class UiQRCodeCallback implements IBindByCameraScanQRCodeCallback {

    private IBindByCameraScanQRCodeCallback callback;

    /**
     * Routes through notifySuccess so direct and inherited success calls share the same thread
     * handling.
     */
    @Override
    public void onSuccess(uSDKDevice device) {
        notifySuccess(device);
    }

    UiQRCodeCallback(IBindByCameraScanQRCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onQRCodeImageCallback(final Bitmap bitmap) {
        if (callback == null) {
            uSDKLogger.e("Origin callback is null!");
            return;
        }
        // A thread with no looper has a null myLooper, which differs from the main looper, so its
        // events are posted too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UIPoster.getInstance().post(() -> deliverQRCode(bitmap));
            return;
        }
        callback.onQRCodeImageCallback(bitmap);
    }

    private void deliverQRCode(final Bitmap bitmap) {
        callback.onQRCodeImageCallback(bitmap);
    }

    /**
     * Public so code holding this wrapper can report a success with the same main-thread routing
     * as onSuccess.
     */
    public void notifySuccess(final uSDKDevice device) {
        if (callback == null) {
            uSDKLogger.e("Origin callback is null!");
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UIPoster.getInstance().post(() -> deliverSuccess(device));
            return;
        }
        callback.onSuccess(device);
    }

    private void deliverSuccess(final uSDKDevice device) {
        callback.onSuccess(device);
    }

    @Override
    public void onFailure(final uSDKError error) {

        if (callback == null) {
            uSDKLogger.e("Origin callback is null!");
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UIPoster.getInstance().post(() -> deliverFailure(error));
            return;
        }
        callback.onFailure(error);
    }

    private void deliverFailure(final uSDKError error) {
        callback.onFailure(error);
    }
}
