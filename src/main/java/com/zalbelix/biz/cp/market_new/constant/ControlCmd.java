/*
 * Holds the string keys for air-conditioner and lock properties, and the string values those
 * properties take, such as wind speeds, swing positions and modes.
 */
package com.zalbelix.biz.cp.market_new.constant;

/**
 * 控制命令的键值统一管理
 */

public class ControlCmd {

    /****************************************空调设备***********************************/

    public static final String AC_SWITCH = "switchStatus";//开关机
    public static final String AC_MODEL = "runMode"; // 工作模式
    public static final String AC_TEMPERATURE = "tempSetting";//设定温度
    public static final String AC_WIND = "windSpeed"; // 运行风速
    public static final String AC_ENERGY_SAVE = "smartPowerStatus"; //智能节能
    public static final String AC_SWING_HEAD = "fourSidesWindDirection";//四面风向
    public static final String AC_ELECTRIC_HEAT = "electricHeatingStatus";//电辅热状态

    // 单面风向
    public static final String AC_SWING_1 = "fourSidesWindDirection1";
    /**
     * The four per-side keys are AC_SWING_HEAD with a suffix from 1 to 4, so a side key equals
     * AC_SWING_HEAD + n.
     */
    public static final String AC_SWING_2 = "fourSidesWindDirection2";
    public static final String AC_SWING_3 = "fourSidesWindDirection3";
    public static final String AC_SWING_4 = "fourSidesWindDirection4";
    // 全向风
    public static final String AC_SWING_ALL = "allDirection";

    /****************************************智能锁设备***********************************/
    public static final String LOCK_STATUS = "lockStatus";//门锁状态

    //公共值
    public static final String VALUE_FALSE = "false";
    /**
     * Two on/off spellings exist, the lower-case boolean strings and the upper-case ON/OFF;
     * nothing here ties a value set to a key, so the caller decides which one a field expects.
     */
    public static final String VALUE_TRUE = "true";

    public static final String VALUE_OFF = "OFF";
    public static final String VALUE_ON = "ON";

    public static final String AC_ENERGY_SAVING_STATUS = "energySavingStatus";//节能状态

    //空调风速
    public static final String WIND_AUTO = "Auto";
    public static final String WIND_BREEZE = "Breeze";
    public static final String WIND_LOW = "Low";
    public static final String WIND_MEDIUM = "Medium";
    public static final String WIND_HIGH = "High";
    public static final String WIND_SUPER = "Super_wind";

    //上下风向
    public static final String SWING_HAND = "swingHand";
    /**
     * WIND_AUTO, SWING_AUTO and MODE_AUTO are all "Auto", so an Auto value alone does not say
     * which field it belongs to; compare it together with its key.
     */
    public static final String SWING_AUTO = "Auto";
    public static final String SWING_FIXED = "FIXED";
    public static final String SWING_POSITION_HEAD = "Position";
    /**
     * Position keys 1 to 5 are SWING_POSITION_HEAD plus the digit, e.g. "Position" + 3 gives
     * SWING_POSITION_3.
     */
    public static final String SWING_POSITION_1 = "Position1";
    public static final String SWING_POSITION_2 = "Position2";
    public static final String SWING_POSITION_3 = "Position3";
    public static final String SWING_POSITION_4 = "Position4";
    public static final String SWING_POSITION_5 = "Position5";

    //空调模式
    public static final String MODE_COLD = "Cold";
    /**
     * These mode values equal MarketConstant's RUN_MODE strings, so values from either set compare
     * equal.
     */
    public static final String MODE_AUTO = "Auto";
    public static final String MODE_DRY = "Dry";
    public static final String MODE_WIND = "Wind";
    public static final String MODE_WARM = "Warm";


}
