package com.zalbelix.biz.cp.waterplane.net2.entity;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

/** A unit's score and whether the user may still rate it. */
public class InnerMacScoreBean extends HaierBaseResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private float totalScore;
        private boolean canScore;

        public float getTotalScore() {
            return totalScore;
        }

        public boolean isCanScore() {
            return canScore;
        }
    }
}
