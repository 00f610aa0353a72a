/*
 * Models the operation log reply: data is a list of entries, each pairing a time and device name
 * with a nested control record of id and value Strings.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

import java.util.List;

/**
 * The user's operation log: one control (id, value) on one device at a time.
 */
public class OpRecordResultBean extends HaierBaseResultBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String time;
        private String deviceName;
        /**
         * Null when the entry has no controlData key, so getControlData().getId() needs a null
         * check first.
         */
        private ControlDataBean controlData;

        public String getTime() {
            return time;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public ControlDataBean getControlData() {
            return controlData;
        }

        public static class ControlDataBean {
            private String id;
            private String value;

            public String getId() {
                return id;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
