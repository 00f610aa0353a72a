/*
 * Models the prize draw reply: data carries the draw id, the draw status, the user's participation
 * status and date, all as Strings, so callers compare status codes as text rather than numbers.
 */
package com.zalbelix.biz.cp.waterplane.net.entity.usercenter;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

/**
 * State of the prize draw and of the user's part in it.
 */
public class PrizeObtainResultBean extends HaierBaseResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String luckDrawId;
        private String luckDrawstatus;
        private String participationStatus;
        /**
         * The date is a String in whatever form the server sends; no parsing happens here.
         */
        private String participationDate;

        public String getLuckDrawId() {
            return luckDrawId;
        }

        public String getLuckDrawstatus() {
            return luckDrawstatus;
        }

        public String getParticipationStatus() {
            return participationStatus;
        }

        public String getParticipationDate() {
            return participationDate;
        }
    }
}
