// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): the live view of a camera, with talk-back.
package com.tencentcs.iotvideo.iotvideoplayer.player;

import com.tencentcs.iotvideo.IPropertySettingListener;

public class MonitorPlayer extends BasePlayer {
    private boolean talking;
    private boolean agc;
    private int agcLevel;

    public void setTalkAgcSwitch(boolean on, int level) {
        agc = on;
        agcLevel = level;
    }

    public void startTalk(IPropertySettingListener listener) {
        if (!isPlaying()) {
            listener.onResult(-1, "not playing");
            return;
        }
        // Only a flag is set: no microphone audio is captured or sent to the camera, unlike the
        // SDK's talk-back.
        talking = true;
        listener.onResult(0, "talk started");
    }

    public void stopTalk(IPropertySettingListener listener) {
        talking = false;
        listener.onResult(0, "talk stopped");
    }

    public boolean isTalking() {
        return talking;
    }
}
