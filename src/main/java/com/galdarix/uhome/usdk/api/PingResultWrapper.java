/*
 * Wraps a SinglePingResult and exposes its start and receive times, time used and error through
 * getters and setters that delegate to it.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.net.SinglePingResult;

public class PingResultWrapper {


    protected SinglePingResult result;

    /**
     * r must be non-null, since every accessor calls through it.
     */
    public PingResultWrapper(SinglePingResult r) {
        result = r;
    }

    /**
     * Creates its own empty SinglePingResult so the delegating accessors have a target.
     */
    public PingResultWrapper() {
        result = new SinglePingResult();
    }

    public long getStartTime() {

        return result.getStartTime();
    }

    public void setStartTime(long startTime) {

        result.setStartTime(startTime);

    }

    public long getReceiveTime() {
        return result.getReceiveTime();
    }

    public void setReceiveTime(long receiveTime) {
        result.setReceiveTime(receiveTime);
    }

    public double getTimeUse() {
        return result.getTimeUse();
    }

    public void setTimeUse(double timeUse) {
        result.setTimeUse(timeUse);
    }

    public String getError() {
        return result.getError();
    }

    public void setError(String error) {
        result.setError(error);
    }


    @Override
    public String toString() {
        // Returns Object's default text, so none of the ping fields are shown.
        return super.toString();
    }

}
