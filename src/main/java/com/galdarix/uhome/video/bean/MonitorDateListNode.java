package com.galdarix.uhome.video.bean;

/**
 * A day with recordings on the camera's card.
 */
public class MonitorDateListNode {
    private long dateTime;

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }
}
