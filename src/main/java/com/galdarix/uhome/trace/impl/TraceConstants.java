/*
 * Holds the string keys used for trace business ids, send channels and step names. In the shown
 * code, BIND, COMMON, DNS and NET feed the alias table in TraceImpl. OPACK makes DI records add an
 * app version, and DNS, NET and OP name the channels TraceManager sends on.
 */
package com.galdarix.uhome.trace.impl;

public class TraceConstants {
    public static final String APP_STOP_REQ_ONE_KEY_CONNECT = "appStopReqOneKeyConnect";
    public static final String UNSUBSCRIBE_REQ_ONE_KEY_CONNECT = "unsubscribeReqOneKeyConnect";
    public static final String UNSUBSCRIBE_RESP_ONE_KEY_CONNECT = "unsubscribeRespOneKeyConnect";
    public static final String BIND_DEVICE_BY_ONE_KEY_CONNECT = "bindDeviceByOneKeyConnect";
    public static final String BIND_DEVICE_BY_ONE_KEY_CONNECT_MSG_SEND = "bindDeviceByOneKeyConnectMsgSend";
    public static final String ROUTER_BIND_REPORT = "routerBindReport";
    public static final String START_SDK = "startSDK";
    public static final String STOP_SDK = "stopSDK";
    public static final String DOMAIN_PARSE = "domainParse";
    public static final String INVALID_TOKEN = "invalidToken";
    public static final String CLOUD_STATUS_CHANGE = "cloudstatuschange";
    public static final String ONLINE_STATUS_CHANGE = "onlinestatuschange";

    /**
     * BIND is also the fallback channel for any business id without an alias, and COMMON is mapped
     * onto it.
     */
    public static final String BIND = "bind";
    /**
     * DNS and NET are also written as the bId of the maps built by addDnsNode and addNetNode.
     */
    public static final String DNS = "dns";
    public static final String NET = "net";
    /**
     * OP is the channel every DI map is sent on by TraceManager.addDINode, whatever its own bId.
     */
    public static final String OP = "op";

    /**
     * When a DI node's business id equals OPACK, its record gains a "pver" entry holding the app
     * version.
     */
    public static final String OPACK = "opack";
    public static final String COMMON = "common";

    public static final String NETEVT = "netevt";
    public static final String APPEVT = "appevt";
    public static final String DEVST = "devst";
    public static final String LST = "lst";
    public static final String RST = "rst";
    public static final String BLEST = "blest";
    public static final String BLMEST = "blmest";
    public static final String BLERPT = "blerpt";
    public static final String FUN = "fun";
    public static final String PRTY = "prty";

    public static final String GET_ALL_PROPERTY = "get_all_property";
    public static final String GET_ALL_PROPERTY_ACK = "get_all_property_ack";
    public static final String GET_ALL_ALARM = "get_all_alarm";
    public static final String GET_ALL_ALARM_ACK = "get_all_alarm_ack";

    /*************************一键连接*******************************/
    public static final String APP_START_REQ_ONE_KEY_CONNECT = "appStartReqOneKeyConnect";
    public static final String SUBSCRIBE_REQ_ONE_KEY_CONNECT = "subscribeReqOneKeyConnect";
    public static final String SUBSCRIBE_RESP_ONE_KEY_CONNECT = "subscribeRespOneKeyConnect";
    public static final String APP_START_RESP_ONE_KEY_CONNECT = "appStartRespOneKeyConnect";
    public static final String DEVICE_ADD_ONE_KEY_CONNECT = "deviceAddOneKeyConnect";
    public static final String DEVICE_DELETE_ONE_KEY_CONNECT = "deviceDeleteOneKeyConnect";
}
