package com.zalbelix.biz.cp.waterplane.bean;

import java.io.Serializable;

/** A shake-to-win activity: its token, status ("0" not started, "1" running) and end time. */
public class LotteryActivityBean implements Serializable {
    private String token;
    private String status;
    private long endTime;

    public String getToken() {
        return token;
    }

    public String getStatus() {
        return status;
    }

    public long getEndTime() {
        return endTime;
    }

    /** The end time (milliseconds) has passed. */
    public boolean hasExpired() {
        return endTime > 0 && endTime < System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "LotteryActivityBean{token=" + token + ", status=" + status + ", endTime=" + endTime + '}';
    }
}
