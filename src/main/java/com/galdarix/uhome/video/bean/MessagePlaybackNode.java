package com.galdarix.uhome.video.bean;

/**
 * One recording on the camera's card: its start and end and its record type.
 */
public class MessagePlaybackNode {
    public long startTime;
    public long endTime;
    public String recordType;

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

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }
}
