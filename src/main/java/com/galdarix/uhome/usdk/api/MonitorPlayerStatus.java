/*
 * Public mirror of the video layer's PlayerState, one constant per state under an identical name;
 * getPlayerStatus maps a PlayerState name to its constant through valueOf, which throws
 * IllegalArgumentException for a name with no match.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.video.PlayerState;

public enum MonitorPlayerStatus {

    STATE_IDLE(PlayerState.STATE_IDLE),
    STATE_INITIALIZED(PlayerState.STATE_INITIALIZED),
    STATE_PREPARING(PlayerState.STATE_PREPARING),
    STATE_READY(PlayerState.STATE_READY),
    STATE_LOADING(PlayerState.STATE_LOADING),
    STATE_PLAY(PlayerState.STATE_PLAY),
    STATE_PAUSE(PlayerState.STATE_PAUSE),
    STATE_STOP(PlayerState.STATE_STOP),
    STATE_SEEKING(PlayerState.STATE_SEEKING);

    private PlayerState playerStatus;

    MonitorPlayerStatus(PlayerState playerStatus) {
        this.playerStatus = playerStatus;
    }

    public static MonitorPlayerStatus getPlayerStatus(String status){
        return MonitorPlayerStatus.valueOf(status);
    }
}
