/*
 * One lottery entry that pairs an activity with its prize list and a participation flag. It is
 * Serializable, so writing it out succeeds only if the activity, the list and its prizes are
 * serializable too.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

import com.zalbelix.biz.cp.waterplane.bean.LotteryActivityBean;
import com.zalbelix.biz.cp.waterplane.bean.LotteryPrizeBean;

import java.io.Serializable;
import java.util.List;

public class LotteryListAssembleBean implements Serializable {

    public LotteryActivityBean activity;
    public boolean hasPartIn;
    public List<LotteryPrizeBean> prize;

    @Override
    public String toString() {
        return "LotteryListAssembleBean{" +
                "activity=" + activity +
                ", prize=" + prize +
                ", hasPartIn=" + hasPartIn +
                '}';
    }
}
