/*
 * Collects app-wide constants: a display placeholder, air-conditioner type values, message types,
 * activity result codes, device status filters, energy report page addresses, run modes, schedule
 * settings and style ids for the status bar and the title bar.
 */
package com.zalbelix.biz.cp.market_new.constant;

import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.HostUrlManager;

/**
 * 固定的常量
 * 注意：这不包括网络请求的一些常量
 */
public class MarketConstant {

    /**
     * 公共
     */

    public static final String UNDEFINED_TEXT="--";//空属性任然显示


    //风销资源
    public static final String TYPE_WIND_AC="acType";//风销域
    /**
     * The values the acType field can take: cooling only, or cooling and heating.
     */
    public static final String TYPE_WIND_AC_COLD="Cold";//单冷
    public static final String TYPE_WIND_AC_COLD_WARM="Cold_Warm";//冷暖

    /**
     * Each id string is paired with the count string that follows it.
     */
    public static final String UPLUS_ID_EMBEDDED="201c10c7088081000d148734bf2687000000e177ced0319d6934a16b3533b240";//嵌入机
    public static final String UPLUS_ID_EMBEDDED_NUM="1";
    public static final String UPLUS_ID_WIND_MILL="201c10c7088081000d148734bf26870000001a37c940b2eb1621ce9151a2a940";//两个风机
    public static final String UPLUS_ID_WIN_MILL_NUM="2";

    /**
     * Message types run from 1 to 6, with the system type last at 6.
     */
    public static final int MSG_TYPE_SYSTEM = 6;//系统消息
    public static final int MSG_TYPE_GENERAL = 1;//一般消息
    public static final int MSG_TYPE_WEEK = 2;
    public static final int MSG_TYPE_MONTH = 3;
    public static final int MSG_TYPE_QUARTER = 4;
    public static final int MSG_TYPE_YEAR = 5;


    /**
     * 请求码
     */
    public static final int RESULT_SCHEDULE_REFRESH = 0x0111;//编辑完后，返回刷新
    public static final int RESULT_TIME_TASK_ADD = 0x0211;//新增定时任务回调
    public static final int RESULT_TIME_TASK_UPDATE = 0x0222;

    /**
     * 设备状态分类
     */
    public static final Integer DEVICE_ALL = 0;
    /**
     * These filters are boxed Integers, so compare them with equals; == only happens to work
     * because the values 0 to 7 fall within the Integer cache.
     */
    public static final Integer DEVICE_ERROR = 1;
    public static final Integer DEVICE_WARN = 2;
    public static final Integer DEVICE_GENERAL = 3;
    public static final Integer DEVICE_SAVE = 4;
    public static final Integer DEVICE_OFF = 5;
    public static final Integer DEVICE_OFFLINE = 6;
    public static final Integer DEVICE_LOCK = 7;

    /**
     * These addresses are built once when the class loads, from the host HostUrlManager returns at
     * that moment; a later host change does not reach them.
     */
    public static final String ENERGY_SHOP_WEB_URL = HostUrlManager.getShopEnergyHtmlHost() + "charts/shopDetails.html";
    public static final String ENERGY_DEVICE_WEB_URL = HostUrlManager.getShopEnergyHtmlHost() + "charts/deviceDetailsChart.html";
    public static final String ENERGY_ALL_DEVICE_WEB_URL = HostUrlManager.getShopEnergyHtmlHost() + "charts/deviceEnergy.html";
    public static final String MSG_ENERGY_WEB_URL = HostUrlManager.getShopEnergyHtmlHost() + "charts/energyReport.html";

    //运行模式
    public static final String RUN_MODE_CODE = "Cold";//制冷
    public static final String RUN_MODE_AUTO = "Auto";//自动
    public static final String RUN_MODE_WARM = "Warm";//制热
    public static final String RUN_MODE_DRY = "Dry";//抽湿
    public static final String RUN_MODE_WIND = "Wind";//送风

    //集中新风的设备频率
    public static final int DEVICE_FREQUENCY_FIXED=2;//定频
    public static final int DEVICE_FREQUENCY_CONVERSION=1;//变频

    /**
     * Tag 日志打印
     */
    public static final String TAG_USER_ADD_EQUIPMENT="添加设备流程：";//添加设备流程

    /**
     * Same strings as ControlCmd.VALUE_ON and VALUE_OFF.
     */
    public static final String ON_TEXT = "ON";
    public static final String OFF_TEXT = "OFF";

    /**
     * 定时任务
     */
    public static final int SCHEDULE_TYPE_GROUP = 1;
    public static final int SCHEDULE_TYPE_SINGLE = 2;

    /**
     * Only states 1 and 3 are named; there is no state 2 here.
     */
    public static final int SCHEDULE_STATE_USED = 1;
    public static final int SCHEDULE_STATE_STOP = 3;

    /**
     * Day codes 1 to 7 run Sunday to Saturday, the same numbering as java.util.Calendar's
     * DAY_OF_WEEK, while 0 stands for every day and 8 for holidays.
     */
    public static final String SCHEDULE_DATE_EVERY_DAY = "0";//每天
    public static final String SCHEDULE_DATE_SUNDAY = "1";//周日
    public static final String SCHEDULE_DATE_MONDAY = "2";
    public static final String SCHEDULE_DATE_TUESDAY = "3";
    public static final String SCHEDULE_DATE_WEDNESDAY = "4";
    public static final String SCHEDULE_DATE_THURSDAY = "5";
    public static final String SCHEDULE_DATE_FRIDAY = "6";
    public static final String SCHEDULE_DATE_SATURDAY = "7";
    public static final String SCHEDULE_DATE_HOLIDAY = "8";//节假日

    /******************************************************************************************************************/
    //动态修改状态栏
    //静态常量
    public static final int STATUS_BAR_STYLE_WHITE=0;
    /**
     * The status bar ids give WHITE 0 and BLUE 1, while the title ids below swap them to BLUE 0
     * and WHITE 1; only TRANSPARENT is 2 in both sets.
     */
    public static final int STATUS_BAR_STYLE_BLUE=1;//蓝色背景上面
    public static final int STATUS_BAR_STYLE_TRANSPARENT =2;//透明背景上面

    //标题栏动态控制
    public static final int TITLE_STYLE_BLUE =0;//蓝色背景上面
    public static final int TITLE_STYLE_WHITE =1;
    public static final int TITLE_STYLE_TRANSPARENT=2;


}
