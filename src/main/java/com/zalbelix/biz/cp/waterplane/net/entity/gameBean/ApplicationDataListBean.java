/*
 * Wraps the activity list in the base envelope, so callers check isOk before reading data, which
 * may be null.
 */
package com.zalbelix.biz.cp.waterplane.net.entity.gameBean;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

import java.util.List;

/**
 * The games of the activity centre.
 */
public class ApplicationDataListBean extends HaierBaseResultBean {
    private List<ActivityListBean> data;

    public List<ActivityListBean> getData() {
        return data;
    }
}
