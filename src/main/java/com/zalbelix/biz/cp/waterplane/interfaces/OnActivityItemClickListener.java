package com.zalbelix.biz.cp.waterplane.interfaces;

import com.zalbelix.biz.cp.waterplane.net.entity.gameBean.ActivityListBean;

/** A game of the activity centre was chosen. */
public interface OnActivityItemClickListener {
    void onItemClick(ActivityListBean bean);
}
