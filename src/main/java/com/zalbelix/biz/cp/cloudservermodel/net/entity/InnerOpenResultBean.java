/*
 * Response wrapper whose data is one InnerOpenInfo holding three unit counts. No open rate is
 * computed here; any ratio of on to total units is left to the caller.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

/**
 * 室内机开启率
 */
public class InnerOpenResultBean extends BaseResultBean {
    private InnerOpenInfo data;

    public InnerOpenInfo getData() {
        return data;
    }

    public void setData(InnerOpenInfo data) {
        this.data = data;
    }

    /**
     * The three counts are plain ints, read as 0 when never set, and are neither checked against
     * each other nor kept consistent.
     */
    public static class InnerOpenInfo {
        //室内机总数
        private int innerTotalNum;
        //室内机开启数量
        private int switchStatusON;
        //在线室内机总数
        private int onlineNum;

        public int getInnerTotalNum() {
            return innerTotalNum;
        }

        public void setInnerTotalNum(int innerTotalNum) {
            this.innerTotalNum = innerTotalNum;
        }

        public int getSwitchStatusON() {
            return switchStatusON;
        }

        public void setSwitchStatusON(int switchStatusON) {
            this.switchStatusON = switchStatusON;
        }

        public int getOnlineNum() {
            return onlineNum;
        }

        public void setOnlineNum(int onlineNum) {
            this.onlineNum = onlineNum;
        }
    }
}
