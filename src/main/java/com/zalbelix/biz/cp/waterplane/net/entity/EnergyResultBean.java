/*
 * Models the reply of a device energy query: the base envelope's retCode and retInfo plus a data
 * object that holds period totals and a list of points, each point carrying the same three figures
 * as the totals. Every value is kept as a String exactly as received, so callers parse numbers
 * themselves and must allow for null when a key is absent.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

import java.util.List;

/**
 * Energy of one device over a period: totals and one point per time step.
 */
public class EnergyResultBean extends HaierBaseResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String power;
        private String coldAmount;
        private String nplv;
        private List<LineDataBean> lineData;

        public String getPower() {
            return power;
        }

        public String getColdAmount() {
            return coldAmount;
        }

        public String getNplv() {
            return nplv;
        }

        public List<LineDataBean> getLineData() {
            return lineData;
        }

        public static class LineDataBean {
            private String time;
            private String power;
            private String coldAmount;
            private String nplv;

            public String getTime() {
                return time;
            }

            public String getPower() {
                return power;
            }

            public String getColdAmount() {
                return coldAmount;
            }

            public String getNplv() {
                return nplv;
            }
        }
    }
}
