/*
 * Wraps a low-standby status response: data holds a nested LowStandbyStatus whose three fields
 * mirror the keys in the sample payload noted below. The accessors only store and return values.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

/**
 * 低待机状态
 */

public class LowStandbyBean extends BaseResultBean {

    /**
     * data : {"lowStandby":1,"lowStandbyRemainingtTime":36302,"systemLowStandbyModeFlag":1}
     */

    private LowStandbyStatus data;

    public LowStandbyStatus getData() {
        return data;
    }

    public void setData(LowStandbyStatus data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing LowStandbyBean; its int
     * fields read 0 when never set.
     */
    public static class LowStandbyStatus {
        /**
         * lowStandby : 1
         * lowStandbyRemainingtTime : 36302
         * systemLowStandbyModeFlag : 1
         */

        private int lowStandby;
        /**
         * Held as a long, as in the sample 36302; nothing here fixes its unit.
         */
        private long lowStandbyRemainingtTime;
        private int systemLowStandbyModeFlag;

        public int getLowStandby() {
            return lowStandby;
        }

        public void setLowStandby(int lowStandby) {
            this.lowStandby = lowStandby;
        }

        public int getSystemLowStandbyModeFlag() {
            return systemLowStandbyModeFlag;
        }

        public void setSystemLowStandbyModeFlag(int systemLowStandbyModeFlag) {
            this.systemLowStandbyModeFlag = systemLowStandbyModeFlag;
        }

        public long getLowStandbyRemainingtTime() {
            return lowStandbyRemainingtTime;
        }

        public void setLowStandbyRemainingtTime(long lowStandbyRemainingtTime) {
            this.lowStandbyRemainingtTime = lowStandbyRemainingtTime;
        }
    }
}
