package com.zalbelix.biz.cp.waterplane.multiple.customerView.wheel;

/**
 * Wheel clicked listener interface.滑动过程中数字点击回调
 */
public interface OnScrollWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel the wheel view itself    点击哪个滑动列表，对应WheelView
     * @param itemIndex the index of clicked item   点击列表哪项item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
