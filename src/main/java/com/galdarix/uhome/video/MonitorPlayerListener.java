/*
 * Receives bitrate, progress, error, state and file-finished events. MonitorPlayerImpl sends only
 * bitrate, error and state events.
 */
package com.galdarix.uhome.video;

import com.galdarix.uhome.usdk.base.api.uSDKError;

public interface MonitorPlayerListener {

    void onBitrateUpdated(int bytesPerSecond);

    void onProgressUpdated(long time);

    void onError(uSDKError error);

    void onStateChanged(PlayerState playerState);

    void onPlayFileFinished(long playtime);
}
