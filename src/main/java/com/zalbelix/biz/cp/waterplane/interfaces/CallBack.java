package com.zalbelix.biz.cp.waterplane.interfaces;

/** Told when a pull-to-refresh load has finished. */
public interface CallBack {
    void onRefreshComplete();
}
