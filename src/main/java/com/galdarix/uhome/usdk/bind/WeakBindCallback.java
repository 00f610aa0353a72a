/*
 * Forwards bind callbacks to a wrapped caller callback while holding the BindErrorHandler only
 * through a weak reference. On failure the handler, if still reachable, can rewrite the error
 * through resolveError before it is forwarded. After any success or failure, finishTask calls
 * cancel2 on the handler if it has not been collected. clearCallback detaches the caller, so later
 * events are dropped while finishTask still runs.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import java.lang.ref.WeakReference;

class WeakBindCallback implements IBindCallback<DeviceRecord> {
    private WeakReference<BindErrorHandler> taskRef;
    private IBindCallback<DeviceRecord> callback;

    @Override
    public void onSuccess(DeviceRecord device) {
        deliverSuccess(device);
    }

    WeakBindCallback(BindErrorHandler task, IBindCallback<DeviceRecord> callback) {
        this.taskRef = new WeakReference<>(task);
        this.callback = callback;

    }

    @Override
    public void switchNetworkNotify() {
        // Reads the field into a local once, so a clearCallback between the null check and the
        // call cannot lead to calling null.
        IBindCallback<DeviceRecord> callback = this.callback;
        if (callback != null) {
            callback.switchNetworkNotify();
        }
    }

    @Override
    public void notifyProgress(BindProgress progress, String deviceId, String bindSecret) {
        IBindCallback<DeviceRecord> callback = this.callback;
        if (callback != null) {
            callback.notifyProgress(progress, deviceId, bindSecret);
        }
    }

    public void deliverSuccess(DeviceRecord device) {
        IBindCallback<DeviceRecord> callback = this.callback;
        if (callback != null) {
            callback.onSuccess(device);
        }
        finishTask();
    }

    @Override
    public void onFailure(uSDKError sdkError) {
        // If the handler has been collected, the original error is forwarded unchanged.
        BindErrorHandler task = taskRef.get();
        if (task != null) {
            sdkError = task.resolveError(sdkError);
        }
        IBindCallback<DeviceRecord> callback = this.callback;
        if (callback != null) {
            callback.onFailure(sdkError);
        }
        // Runs whether or not a caller callback is still attached, so cancel2 is reached even
        // after clearCallback.
        finishTask();
    }

    public void clearCallback() {
        if (callback != null) {
            callback = null;
        }
    }

    private void finishTask() {
        BindErrorHandler task = taskRef.get();
        if (task != null) {
            task.cancel2();
        }
    }
}
