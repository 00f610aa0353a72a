/*
 * Gives IBindCallback implementations default bodies: switchNetworkNotify and notifyProgress only
 * write a debug log line built from a RuntimeException's text, while onQrCode and onError do
 * nothing, so a subclass overrides only the hooks it uses.
 */
package com.galdarix.uhome.usdk.bind;

import android.graphics.Bitmap;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.api.uSDKError;

public abstract class BindCallbackAdapter<R> implements IBindCallback<R> {
    @Override
    public void switchNetworkNotify() {
        uSDKLogger.d(new RuntimeException("not switchNetworkNotify").toString());
    }

    @Override
    public void notifyProgress(BindProgress progress, String deviceId, String uplusId) {
        uSDKLogger.d(new RuntimeException("not notifyProgress").toString());
    }

    public void onQrCode(Bitmap qrcode) {

    }

    public void onError(uSDKError uSDKError) {

    }
}
