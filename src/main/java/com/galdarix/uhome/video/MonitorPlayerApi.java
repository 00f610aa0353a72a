/*
 * Live-player contract covering play and stop, definition, mute, screenshots, recording, the
 * bitrate reading and release, with events sent to a MonitorPlayerListener.
 */
package com.galdarix.uhome.video;

import com.galdarix.uhome.usdk.base.api.ICallback;

public interface MonitorPlayerApi {

    void play();

    void changeDefinition(VideoDefinition videoFluency, ICallback<Void> iCallback);

    void setListener(MonitorPlayerListener monitorPlayerListener);

    void takeScreenshot(String absolutePath, IScreenshotCallback iSnapShotListener);

    void mute(boolean isMute);

    /**
     * The implementation returns false when the path is null or has no '/', or when the callback
     * is null.
     */
    boolean startRecording(String filePath, IRecordingCallback iRecordingCallback);

    void stop();

    boolean isMute();

    void release();

    int getBytesPerSecond();

    VideoDefinition getDefinition();

    boolean isRecording();

    void stopRecording();

}
