/*
 * Holds the module name and the short channel tags that the search handlers pass to uSDKLogger
 * along with each message. It extends the shared Const base, so these tags sit beside the
 * inherited constants.
 */
package com.galdarix.uhome.search;

import com.galdarix.uhome.usdk.base.Const;

public class SearchConst extends Const {

    /**
     * 模块名称
     */
    public static final String MODULE = "SEARCH";

    /**
     * WiFi Scanner 设备数据
     */
    public static final String SMART_CONFIG_AP = "SCA";
    /**
     * WiFi Scanner 配置结果
     */
    public static final String SMART_CONFIG_ACK = "SCK";
    /**
     * 局域网数据
     */
    public static final String LAN = "LAN";
    /**
     * 配置数据
     */
    public static final String CONFIG = "CFG";
    /**
     * 蓝牙数据
     */
    public static final String BLE = "BLE";
    /**
     * 本地接口调用
     */
    public static final String LOCAL = "LO";

}
