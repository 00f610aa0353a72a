/*
 * Gathers the app's fixed values: app codes, page size, temperature bounds, OTA upgrade type and
 * result codes, batch system command codes, a storage key, an all-regions label and chart page
 * URLs. Every field is static final. The two remote report URLs prepend
 * HostUrlManager.getVrfUrlHost() once, when the class is initialized. The local variants take a
 * host through %s.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.constants;

import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.HostUrlManager;

public final class Contants {

    //启动页跳转标志
    public static final int APP_TYPE = 2;

    //启动页跳转标志
    public static final int APP_CODE = 2;

    //分页条数
    public static final int NUM_PAGE_COUNT = 20;

    //最低温度
    public static final double MIN_TEMP = 16;

    //最高温度
    public static final double MAX_TEMP = 30;

    //ota任务-更新
    public static final String OTA_UPGRADE_TYPE_TASK = "0";

    //ota自动-更新
    public static final String OTA_UPGRADE_TYPE_IMU = "1";

    //ota手动-更新
    public static final String OTA_UPGRADE_TYPE_MANUAL = "0";

    //ota自动-更新
    public static final String OTA_UPGRADE_TYPE_AUTO = "1";

    //ota-更新结果-已更新
    public static final String OTA_UPGRADE_RESULT_COMPLETE = "0";

    //ota-更新结果-最新版本
    public static final String OTA_UPGRADE_RESULT_NOT_UPGRADE = "1";

    //ota-更新结果-待更新
    public static final String OTA_UPGRADE_RESULT_UNDO = "2";

    //批量静音运转
    public static final int BATCH_SYSTEM_MUTE = 1;
    //批量深度低待机
    public static final int BATCH_SYSTEM_LOCK = 2;
    /**
     * Third batch system command code, after mute (1) and lock (2).
     */
    public static final int BATCH_SYSTEM_STANDBY = 3;

    //本地存储忽略版本
    public static final String IGNORE_VERSION = "ignoreVersion";

    //所属地区：全部地区（无选中地区时，使用该字段的值进行展示）
    public static final String ALL = "全部";

    public static final String SHARE_URL = "http://download.example/app/";

    /**
     * Start and end times in epoch milliseconds. The end is 86400000 ms later, exactly one 24-hour
     * day.
     */
    public static final long NUM_TIME_START = 1546272000000l;
    public static final long NUM_TIME_END = 1546358400000l;

    public static final String ENERGY_REPORT_WEB_URL = HostUrlManager.getVrfUrlHost() + "static/charts/powerReport.html";
    /**
     * Meant for String.format with a host in %s; the scheme, port 8080 and path stay fixed.
     */
    public static final String ENERGY_REPORT_WEB_URL_LOCAL = "http://%s:8080/static/charts/powerReport.html";
    public static final String MONITOR_REPORT_WEB_URL = HostUrlManager.getVrfUrlHost() + "static/charts/sevenDayRunChart.html";
    public static final String MONITOR_REPORT_WEB_URL_LOCAL = "http://%s:8080/static/charts/sevenDayRunChart.html";
    /**
     * Format for a javascript: URL that calls initData with one argument placed inside single
     * quotes.
     */
    public static final String LOAD_CHART_JS_FUN = "javascript:initData('%s')";
}
