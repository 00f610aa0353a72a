/*
 * Holds a prize's name and count. Both have getters only, and toString lists both fields.
 */
package com.zalbelix.biz.cp.waterplane.bean;

import java.io.Serializable;

/** A prize of a shake-to-win activity. */
public class LotteryPrizeBean implements Serializable {
    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "LotteryPrizeBean{name=" + name + ", count=" + count + '}';
    }
}
