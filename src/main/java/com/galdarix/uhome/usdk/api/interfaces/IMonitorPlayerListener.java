/*
 * Listener for a monitor player that receives status changes, the play time when a file finishes,
 * errors, time updates and speed updates, each as a plain value.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.MonitorPlayerStatus;
import com.galdarix.uhome.usdk.base.api.uSDKError;

public interface IMonitorPlayerListener {

    void onPlayerStatusUpdate(MonitorPlayerStatus playerStatus);

    void onPlayFileFinished(long playtime);

    void onReceiveError(uSDKError error);

    void onTime(long time);

    void updateSpeed(int speed);
}
