package com.galdarix.uhome.config.event;

/**
 * Receives the config progress that ConfigNotifier fans out; each listener overrides what it needs.
 */
public class ConfigEventListener {

    public void onBleConfigProgress(int sn, int state, int errorCode) {
    }

    public void onDirectLinkBindProgress(String devId, int progress, int result, int errNo) {
    }
}
