/*
 * Integer type ids that tell apart the menu popups.
 */
package com.zalbelix.biz.cp.market_new.constant;

/**
 * 相关弹窗管理
 *
 */

public class ControlConstant {

    //菜单弹窗管理
    public static final int POP_TYPE_MODEL=0;//空调模式弹窗
    public static final int POP_TYPE_WIND_SPEED=1;//中央新风风速弹窗

}
