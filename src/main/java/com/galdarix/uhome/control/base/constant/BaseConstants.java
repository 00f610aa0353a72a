package com.galdarix.uhome.control.base.constant;

import com.galdarix.uhome.usdk.base.Const;

/**
 * Constants shared by the control modules; the SDK-wide ones come from Const.
 */
public class BaseConstants extends Const {
}
