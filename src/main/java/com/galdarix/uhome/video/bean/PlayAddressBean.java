/*
 * Holds the URL to play one stretch of cloud recording together with the start and end of that
 * stretch.
 */
package com.galdarix.uhome.video.bean;

/**
 * Where a stretch of cloud recording plays from.
 */
public class PlayAddressBean {
    /**
     * Null until set; stored as received.
     */
    private String url;
    private long startTime;
    private long endTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
