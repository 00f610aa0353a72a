/*
 * Holds the cloud recording service's reply listing recordings: a code, a message and a list of
 * DataBean, each giving one recording's start and end. The caller should check code before reading
 * data.
 */
package com.galdarix.uhome.video.bean;

import java.util.List;

/**
 * The cloud recording service's answer with the recordings; code 0 is success.
 */
public class VideoPlayListBean {
    private int code;
    private String msg;
    /**
     * Null when the reply had no data or the object was built without setData.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One cloud recording, in seconds. */
    public static class DataBean {
        /**
         * Both times stay 0 when missing from the reply, so a zero start and end means no value
         * was given.
         */
        private long startTime;
        private long endTime;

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
}
