package com.galdarix.uhome.control.local.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * One progress report of a module OTA upgrade: the step and its progress from 0 to 1.
 */
@Keep
public class uSDKOTAStatusInfo {
    private final uSDKOTAStatus status;
    private final float progress;

    public uSDKOTAStatusInfo(uSDKOTAStatus status, float progress) {
        this.status = status;
        this.progress = progress;
    }

    public uSDKOTAStatus getStatus() {
        return status;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return "uSDKOTAStatusInfo{status=" + status + ", progress=" + progress + "}";
    }
}
