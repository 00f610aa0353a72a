/*
 * Protocol label strings added to the inherited base constants; each value equals its own constant
 * name, such as BIND holding "BIND".
 */
package com.galdarix.uhome.control.cloud;

import com.galdarix.uhome.control.base.constant.BaseConstants;

public class CloudConstants extends BaseConstants {

    /** 表示是物联网协议 */
    public static final String CLOUD = "CLOUD";
    /** 表示是p2p协议 */
    public static final String P2P = "P2P";
    /** 表示是升级协议 */
    public static final String FOTA = "FOTA";
    /** 表示是绑定协议 */
    public static final String BIND = "BIND";
    /** 表示是解绑协议 */
    public static final String UNBIND = "UNBIND";
}
