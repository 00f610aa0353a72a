// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): a data channel to a camera: ready (state 3) when connected, then each
// packet sent gets the camera's answer in the user-data listener.
package com.tencentcs.iotvideo.iotvideoplayer.player;

import com.tencentcs.iotvideo.iotvideoplayer.IUserDataListener;

import standin.CameraServer;

public class TransmissionConnection extends BasePlayer {
    private IUserDataListener userDataListener;

    public void setUserDataListener(IUserDataListener listener) {
        userDataListener = listener;
    }

    @Override
    public void play() {
        if (state != STATE_READY) {
            prepare();
        }
    }

    public void sendUserData(byte[] data) {
        CameraServer.Camera camera = CameraServer.online(deviceId);
        if (camera == null) {
            error(ERROR_DEVICE_OFFLINE);
            return;
        }
        byte[] answer = camera.answer(data);
        main.post(() -> {
            if (userDataListener != null) {
                userDataListener.onReceive(answer);
            }
        });
    }
}
