package com.galdarix.uhome.control.base;

import com.galdarix.uhome.usdk.base.Const;

/**
 * 控制组件常量
 */
public class ControlConst extends Const {

    /**
     * 无效的入参
     */
    public final static int CODE_INVALID_PARAM = -10;
    /**
     * 设备未绑定
     */
    public final static int CODE_NOT_BOUND = -318;
}
