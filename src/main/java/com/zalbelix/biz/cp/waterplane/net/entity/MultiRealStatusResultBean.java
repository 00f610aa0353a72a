/*
 * Models the per-floor indoor unit list: each entry carries the unit's area, number, name, set and
 * ambient temperature as Strings, mode and wind as ints, an online flag and a list of timer
 * entries.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

import com.zalbelix.biz.cp.waterplane.multiple.bean.TimerData;

import java.util.ArrayList;
import java.util.List;

/**
 * The indoor units of one floor with their state.
 */
public class MultiRealStatusResultBean extends HaierBaseResultBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String area;
        /**
         * Primitive fields are never assigned in this class, so an entry lacking these keys reads
         * as 0 or false rather than null.
         */
        private int deviceNO;
        private String deviceName;
        private String temp;
        private String envTemp;
        private int mode;
        private String status;
        private int wind;
        private boolean online;
        /**
         * Held as ArrayList but returned as List; the getter hands back this same list, not a
         * copy.
         */
        private ArrayList<TimerData> timerData;

        public String getArea() {
            return area;
        }

        public int getDeviceNO() {
            return deviceNO;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getTemp() {
            return temp;
        }

        public String getEnvTemp() {
            return envTemp;
        }

        public int getMode() {
            return mode;
        }

        public String getStatus() {
            return status;
        }

        public int getWind() {
            return wind;
        }

        public boolean isOnline() {
            return online;
        }

        public List<TimerData> getTimerData() {
            return timerData;
        }
    }
}
