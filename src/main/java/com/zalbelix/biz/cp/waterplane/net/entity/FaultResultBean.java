/*
 * Models a device's fault list reply: data is a list of records, each with a time, content, a
 * suggested solution, a type code and an id code, all kept as Strings.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

import java.util.List;

/**
 * Faults ("1"), warnings and maintenance records of one device.
 */
public class FaultResultBean extends HaierBaseResultBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The only setter here, letting a caller replace or filter the record list after parsing.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String time;
        private String content;
        private String solution;
        private String type;
        private String idCode;

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getSolution() {
            return solution;
        }

        public String getType() {
            return type;
        }

        public String getIdCode() {
            return idCode;
        }
    }
}
