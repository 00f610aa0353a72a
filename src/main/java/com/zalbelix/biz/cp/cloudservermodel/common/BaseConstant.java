/*
 * Holds build-wide settings for the networking and logging code: a page size, a log tag, base
 * addresses for several service lines in test, VER and production groups, the log switch, and two
 * mutable runtime flags. Nothing here chooses between the groups. That choice, and the reading of
 * APP_HOST_TYPE, happens in the code that builds requests.
 */
package com.zalbelix.biz.cp.cloudservermodel.common;

import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;

/**
 * Most members are compile-time constants. APP_HOST_TYPE and isMsgNoticeOpen are not final, so any
 * code can change them at runtime, and every later reader sees the new value.
 */
public final class BaseConstant {
    public static final int NUM_PAGE_COUNT = 20;
    public static final String NET_LOG = "net_log";
    //切换APP事业线  0-vrf，1-pump
    public static int APP_HOST_TYPE = 1;
    /**
     * 测试版地址
     */
    public static final String TEST_URL = "http://203.0.113.12:8878/";

    /**
    * 正式版地址
    */
    public static final String VER_URl = "http://203.0.113.14:8878/";

    /**
     * The mock base address has its own host, port and path, and ends with a slash like the other
     * request bases.
     */
    public static final String MOCK_URL = "http://203.0.113.10:3000/mock/53/";

    /*
     *测试版地址
     */
    public static final String TEST_NET_UTILS_URL = "http://203.0.113.12:8878";
    /**
     * Unlike the NET_UTILS addresses just above, the CLEAR addresses end with a slash, so callers
     * that join paths must account for the difference.
     */
    public static final String TEST_CLEAR_URL = "http://203.0.113.10:3000/";  // test

    /*
     *正式版地址
     */
    public static final String VER_NET_UTILS_URL = "http://203.0.113.14:8878";
    /**
     * This is the same value as TEST_CLEAR_URL, so switching between the test and VER groups
     * leaves the clear address unchanged.
     */
    public static final String VER_CLEAR_URL = "http://203.0.113.10:3000/";

    /*
    * 正式服务地址
    */
    public static final String PRODUCT_NET_UTILS_URL = "https://gateway.service.example/";
    /**
     * In the production group, the NET_UTILS address, the CLEAR address and BASE_API_URL all share
     * one value.
     */
    public static final String PRODUCT_CLEAR_URL = "https://gateway.service.example/";



    /**
     * OTA 升级地址
     */
    public static final String DEFAULT_APP_UPDATE_URL = "http://test/"; // 测试升级地址
    /**
     * The test update address uses plain HTTP with a trailing slash, while the production one uses
     * HTTPS and has no trailing slash.
     */
    public static final String PRODUCT_APP_UPDATE_URL = "https://upload.service.example"; // 正式升级地址

    //===================vrf地址========================================//
    // 设备控制地址
    public static final String PRODUCT_VRF_URL = "https://vrf.service.example/";
    // 测试版地址
    public static final String TEST_VRF_URL = "http://203.0.113.11/vrf-user/";
    // 正式版地址
    public static final String VER_VRF_URL = "http://203.0.113.14/dist/";

    //===============商城地址===========================================//
    // 正式版地址
    public static final String PRODUCT_MARKET_URL = "https://api.store.example/";
    // 测试版地址
    public static final String TEST_MARKET_URL = "http://203.0.113.12:8865/";
    // 预发版
    public static final String VER_MARKET_URL = "http://203.0.113.15:8865/";

    //============== 水泵地址===========================================//
    // 正式版地址
    public static final String PRODUCT_PUMP_URL = "https://pump.service.example/";
    // 测试版地址
    public static final String TEST_PUMP_URL = "http://203.0.113.13:8879/";
    // 正式版地址
    public static final String VER_PUMP_URL = "http://203.0.113.16:8879/";


    //============== 节能地址===========================================//
    // 正式版地址
    public static final String PRODUCT_MARKET_ENERGY_URL = "https://www.store.example/";
    // 测试版地址
    public static final String TEST_MARKET_ENERGY_URL = "http://203.0.113.11/shop-user/";
    // 正式版地址
    public static final String VER_MARKET_ENERGY_URL = "http://203.0.113.14/shop-user/";


    // 是否开启消息通知栏
    public static boolean isMsgNoticeOpen = true;

    /**
     * BaseApplication reads this once in onCreate to set LogHelper's status for the whole process,
     * and because it is final, changing it requires a rebuild.
     */
    public final static LogHelper.LogFlag LOG_FLAG = LogHelper.LogFlag.LOG_OUT_ON;   //打印日志

    /**
     * baseUrl  掌上空调服务器
     */
    public static final String BASE_API_URL = "https://gateway.service.example/";

}
