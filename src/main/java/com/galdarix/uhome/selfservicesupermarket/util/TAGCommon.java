/*
 * Holds a shared prefix string for log messages.
 */
package com.galdarix.uhome.selfservicesupermarket.util;

//Log 日志的统一起始
public class TAGCommon {
    public static final String TAG_USER_ADD_EQUIPMENT = "添加设备流程：";//用户端添加设备流程
}
