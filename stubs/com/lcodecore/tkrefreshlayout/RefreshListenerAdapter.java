// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): the refresh and load-more callbacks, all optional.
package com.lcodecore.tkrefreshlayout;

/**
 * Lacks the library's pull-releasing and cancel callbacks.
 */
public abstract class RefreshListenerAdapter {
    public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }

    public void onFinishLoadMore() {
    }
}
