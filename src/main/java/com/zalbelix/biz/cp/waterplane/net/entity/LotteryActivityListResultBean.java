/*
 * Response bean with a public data list; toString prints each LotteryListAssembleBean through its
 * own toString.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

import java.util.List;

public class LotteryActivityListResultBean extends HaierBaseResultBean {

    public List<LotteryListAssembleBean> data;

    @Override
    public String toString() {
        return "LotteryActivityListResultBean{" +
                "data=" + data +
                '}';
    }
}
