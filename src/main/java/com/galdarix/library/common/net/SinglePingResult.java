/*
 * Plain holder for one ping attempt: start and receive times, elapsed time and an error text.
 * Every value comes in through a setter; none is derived from another here.
 */
package com.galdarix.library.common.net;

public class SinglePingResult {
    private long startTime;
    private long receiveTime;
    private double timeUse;
    private String error;

    public SinglePingResult() {

    }

    public String getError() {
        return error;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public double getTimeUse() {
        return timeUse;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimeUse(double timeUse) {
        this.timeUse = timeUse;
    }

    @Override
    public String toString() {
        // The error is quoted, so a null error prints as 'null'.
        return "SinglePingResult{" +
                "startTime=" + startTime +
                ", receiveTime=" + receiveTime +
                ", timeUse=" + timeUse +
                ", error='" + error + '\'' +
                '}';
    }
}
