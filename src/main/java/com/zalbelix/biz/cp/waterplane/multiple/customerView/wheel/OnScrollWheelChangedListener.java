package com.zalbelix.biz.cp.waterplane.multiple.customerView.wheel;

/**
 * 滑动过程中数字变化时候的回调接口
 */
public interface OnScrollWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel    the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
