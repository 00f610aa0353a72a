/*
 * Device-bind result callback that also receives the QR code bitmap, which
 * Binding.bindDeviceByCameraScanQRCode forwards from the bind task.
 */
package com.galdarix.uhome.usdk.bind;

import android.graphics.Bitmap;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.ICallback;

@Keep
public interface IBindByCameraScanQRCodeCallback extends ICallback<uSDKDevice> {

    @Keep
    void onQRCodeImageCallback(Bitmap bitmap);
}
