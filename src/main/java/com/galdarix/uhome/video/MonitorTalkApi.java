/*
 * Adds two-way talk, start and stop, to the live-player contract.
 */
package com.galdarix.uhome.video;

public interface MonitorTalkApi extends MonitorPlayerApi {

    void startTalk();

    void stopTalk();
}
