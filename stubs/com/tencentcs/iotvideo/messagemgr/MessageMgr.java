// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): app-link listeners and data sent to a device (through standin.CameraServer).
package com.tencentcs.iotvideo.messagemgr;

import android.os.Handler;
import android.os.Looper;

import com.tencentcs.iotvideo.utils.rxjava.IResultListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CameraServer;

public class MessageMgr {
    public static final int ERROR_DEVICE_OFFLINE = 8020;
    private final List<IAppLinkListener> appLinkListeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void addAppLinkListener(IAppLinkListener listener) {
        appLinkListeners.add(listener);
        if (CameraServer.isLinked()) {
            main.post(() -> listener.onAppLinkStateChanged(1));
        }
    }

    public void removeAppLinkListeners() {
        appLinkListeners.clear();
    }

    /** Tells the listeners of the app link's state (1 online, 0 offline). */
    public void notifyAppLink(int state) {
        for (IAppLinkListener l : appLinkListeners) {
            main.post(() -> l.onAppLinkStateChanged(state));
        }
    }

    public void sendDataToDeviceWithResponse(String deviceId, byte[] data, IResultListener<DataMessage> listener) {
        listener.onStart();
        main.post(() -> {
            CameraServer.Camera camera = CameraServer.online(deviceId);
            if (camera == null) {
                listener.onError(ERROR_DEVICE_OFFLINE, "device offline");
            } else {
                listener.onSuccess(new DataMessage(deviceId, camera.answer(data)));
            }
        });
    }
}
