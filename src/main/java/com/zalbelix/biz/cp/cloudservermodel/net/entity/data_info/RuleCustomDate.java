/*
 * Holds one custom date range as two Strings in a Serializable bean; the setters neither parse the
 * dates nor check that the begin date comes before the end date.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.io.Serializable;

/**
 * 联动规则自定义日期段 (yyyy-MM-dd).
 */
public class RuleCustomDate implements Serializable {

    private String beginTime;
    private String endTime;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
