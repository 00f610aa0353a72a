package com.zalbelix.biz.cp.market_new.view_interface;

/**
 * Adds smart power control state reporting to the base view contract.
 */
public interface EnergySaveStateView extends IBaseView {
    /**
     * 实现智能控电
     * @param isOption 显示是否手动操作
     * @param errMsg 关于控电的提示信息
     * */
    void smartPowerState(boolean isOption,String errMsg);
}
