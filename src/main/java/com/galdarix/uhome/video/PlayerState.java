/*
 * MonitorPlayerImpl maps SDK statuses 0 through 7 onto the first eight constants, in order.
 */
package com.galdarix.uhome.video;

/**
 * <pre>
 * Player state
 *
 */
public enum PlayerState {
    STATE_IDLE,
    STATE_INITIALIZED,
    STATE_PREPARING,
    STATE_READY,
    STATE_LOADING,
    STATE_PLAY,
    STATE_PAUSE,
    STATE_STOP,
    STATE_SEEKING
}
