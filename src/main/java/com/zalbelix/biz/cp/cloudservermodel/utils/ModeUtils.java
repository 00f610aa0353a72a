/*
 * Nested enums translate device control settings (work mode, fan level, power, AI mode, scene,
 * device type, timer type, mute level, mode lock) between string codes, integer values and Chinese
 * display text. Each lookup scans values() in declaration order and returns the first match, so
 * where two constants share a value the earlier one wins. Codes are compared with String.equals,
 * so matching is case-sensitive and a null argument matches nothing. On no match
 * SCENES_MODE.fromTypeName returns null and every other lookup returns a fixed default, so a
 * caller cannot tell an unknown input from a real default.
 */
package com.zalbelix.biz.cp.cloudservermodel.utils;

public class ModeUtils {
    /**
     * Values run 1 to 10 in declaration order, so each constant's value is its ordinal plus one;
     * getHeatMode depends on this order.
     */
    public enum WORKMODE {
        COLD("Cold", "制冷", 1),
        HOT("Warm", "制热", 2),
        DEHUMI("Dry", "除湿", 3),
        FUN("Wind", "送风", 4),
        AUTO("Auto", "自动", 5),
        CIRCLE_INNER("Circle_Inner", "内循环", 6),
        HEAT_ALL("Heat_All", "全热", 7),
        VENTILATE_SIDE("Ventilate_Side", "旁通", 8),
        WIND_FRESH("Wind_Fresh", "新风", 9),
        EXHAUST_AIR("Exhaust_Air", "排风", 10);
        String code;//工作模式编码
        String name;//工作模式名称
        int value;  //工作模式值

        WORKMODE(String code, String name, int value) {
            this.code = code;
            this.name = name;
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }


        /**
         * Looks only at AUTO through EXHAUST_AIR (ordinals 4 to 9), so "Cold", "Warm", "Dry" and
         * "Wind" count as unknown. Example: "Heat_All" matches at ordinal 6 and returns HEAT_ALL,
         * while "Cold" or null falls through to WIND_FRESH.
         */
        public static WORKMODE getHeatMode(String mode) {
            for (int i = AUTO.ordinal(); i <= EXHAUST_AIR.ordinal(); i++) {
                if (WORKMODE.values()[i].getCode().equals(mode)) {
                    return WORKMODE.values()[i];
                }
            }
            return WIND_FRESH;
        }

        /**
         * 通过模式编码获取模式
         *
         * @param code
         * @return
         */
        public static WORKMODE fromTypeName(String code) {
            // Exact match on code: "Dry" returns DEHUMI, but "dry" or an unknown code returns
            // AUTO.
            for (WORKMODE workmode : WORKMODE.values()) {
                if (workmode.getCode().equals(code)) {
                    return workmode;
                }
            }
            return AUTO;
        }

        /**
         * 通过控制方式取得模式值
         *
         * @param value
         * @return
         */
        public static WORKMODE fromTypeName(int value) {
            // Values are unique here, so 1 to 10 each map to one constant; 0 or 11 returns AUTO.
            for (WORKMODE workmode : WORKMODE.values()) {
                if (workmode.getValue() == value) {
                    return workmode;
                }
            }
            return AUTO;
        }

        /**
         * 通过字符串获取模式的值
         *
         * @param code
         * @return
         */
        public static int fromType(String code) {
            // Same as fromTypeName(code).getValue() except for the fallback: "Dry" gives 3, but an
            // unknown code gives COLD's 1, not AUTO's 5.
            for (WORKMODE workmode : WORKMODE.values()) {
                if (workmode.getCode().equals(code)) {
                    return workmode.getValue();
                }
            }
            return WORKMODE.COLD.getValue();
        }
    }

    /**
     * Several values repeat (AUTO and zero are both 4, HIGH and second 3, MID and forth 2, LOW and
     * sixth 1), so a lookup by value can only return the first declared of each pair.
     */
    public enum WINDLEVEL {

        LOW("Low", "风速低", 1),
        MID("Medium", "风速中", 2),
        HIGH("High", "风速高", 3),
        AUTO("Auto", "自动风", 4),
        zero("zero", "自动风", 4),
        /**
         * The numbered levels do not take values in level order: first is 8, second 3, third 7,
         * forth 2, fifth 6, sixth 1, seventh 5.
         */
        first("first", "1档风", 8),
        second("second", "2档风", 3),
        third("third", "3档风", 7),
        forth("forth", "4档风", 2),
        fifth("fifth", "5档风", 6),
        sixth("sixth", "6档风", 1),
        seventh("seventh", "7档风", 5),;
        String code;//风挡编码
        String name;//风挡名称
        int value;  //风挡值

        WINDLEVEL(String code, String name, int value) {
            this.code = code;
            this.name = name;
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        /**
         * 通过风挡编码获取风挡
         *
         * @param code
         * @return
         */
        public static WINDLEVEL fromTypeName(String code) {
            // Codes are unique, so a code returns its own constant; unknown or null returns LOW.
            for (WINDLEVEL windlevel : WINDLEVEL.values()) {
                if (windlevel.getCode().equals(code)) {
                    return windlevel;
                }
            }

            return LOW;
        }

        /**
         * 通过控制方式取得风挡值
         *
         * @param value
         * @return
         */
        public static WINDLEVEL fromTypeName(int value) {
            // Duplicate values resolve to the earlier constant: 3 returns HIGH, never second, and
            // 4 returns AUTO, never zero; 8 returns first, and 9 falls back to LOW.
            for (WINDLEVEL workmode : WINDLEVEL.values()) {
                if (workmode.getValue() == value) {
                    return workmode;
                }
            }
            return LOW;
        }

        /**
         * 通过Code获取风挡的值
         *
         * @param type
         * @return
         */
        public static int fromType(String type) {
            // Example: "second" gives 3, the same as "High"; an unknown code gives LOW's 1.
            for (WINDLEVEL windlevel : WINDLEVEL.values()) {
                if (windlevel.getCode().equals(type)) {
                    return windlevel.getValue();
                }
            }
            return WINDLEVEL.LOW.getValue();
        }

    }

    /**
     * 设置是否开机状态
     */
    public enum STATUS {
        ON("ON"), OFF("OFF");
        String code;

        STATUS(String code) {
            this.code = code;
        }


        public String getCode() {
            return code;
        }

        /**
         * Only the exact strings "ON" and "OFF" match; "on", null or anything else returns OFF.
         */
        public static STATUS fromTypeName(String type) {
            for (STATUS status : STATUS.values()) {
                if (status.getCode().equals(type)) {
                    return status;
                }
            }
            return OFF;
        }

    }

    /**
     * 设置是否开AI模式
     */
    public enum AI_MODE {
        COMFORTABLE("CF"), ENERGY("EC"),OFF("OFF");

        /**
         * Each enum constant exists once per process, so this changes the code every caller sees
         * for that constant and what fromTypeName will match.
         */
        public void setCode(String code) {
            this.code = code;
        }

        private String code;

        AI_MODE(String code) {
            this.code = code;
        }


        /**
         * 通过Code获取AI模式
         *
         * @param type
         * @return
         */
        public static AI_MODE fromTypeName(String type) {
            // Compares each constant's current code, so a code changed through setCode is matched
            // in its new form; no match returns OFF.
            for (AI_MODE status : AI_MODE.values()) {
                if (status.getCode().equals(type)) {
                    return status;
                }
            }
            return AI_MODE.OFF;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * 场景模式
     */
    public enum SCENES_MODE {
        TIME_SCENE(1),
        WEATHER_SCENE(2),
        LOCATION_SCENE(3),
        GOHOME_SCENE(4),
        LEAVEHOME_SCENE(5),
        RAIN_SCENE(6),
        SNOWY_SCENE(7),
        SMOG_SCENE(8),
        MANUAL_SCENE(9),
        OLDMAN_SCENE(10),
        ENERGY_SCENE(11),
        COMFORTABLE_SCENE(12),
        POSITION_ADAPTAION_SCENE(13);

        private int modeCode;

        SCENES_MODE(int code) {
            this.modeCode = code;
        }

        public int getModeCode() {
            return modeCode;
        }

        /**
         * Unlike the other lookups this returns null on no match, for example for 0 or 14, so
         * callers must check the result.
         */
        public static SCENES_MODE fromTypeName(int type) {
            for (SCENES_MODE status : SCENES_MODE.values()) {
                if (status.getModeCode() == type) {
                    return status;
                }
            }
            return null;
        }
    }

    /**
     * 设备类型
     */
    public enum VRF_DEVICE_TYPE {
        NORMAL_AC(0,"空调机"),NEW_FAN(2,"新风机"),FULL_HEAT(9,"全热交换器");
        private int code;
        private String desc;

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        VRF_DEVICE_TYPE(int code , String desc){
            this.code = code;
            this.desc = desc;
        }

        /**
         * Codes are 0, 2 and 9; any other code, such as 1, returns NORMAL_AC.
         */
        public static VRF_DEVICE_TYPE getTypeByCode(int type){
            for(VRF_DEVICE_TYPE type1 :VRF_DEVICE_TYPE.values()){
                if(type1.getCode() == type){
                    return type1;
                }
            }

            return NORMAL_AC;
        }


        /**
         * Same scan as getTypeByCode but yields the description; an unknown code yields an empty
         * string rather than NORMAL_AC's description.
         */
        public static String getDeviceType(int type){
            for(VRF_DEVICE_TYPE type1 :VRF_DEVICE_TYPE.values()){
                if(type1.getCode() == type){
                    return type1.getDesc();
                }
            }

            return "";
        }

    }

    /**
     * 计时器类型的定义
     */
    public enum TimingType {
        /**
         * No fields are declared, so the ordinal is the code: TIMING_SYSTEM is 0 and TIMING_INNER
         * is 1; reordering these constants changes the mapping.
         */
        TIMING_SYSTEM(),
        TIMING_INNER();

        /**
         * Any code other than 0 or 1, including negatives, returns TIMING_INNER.
         */
        public static TimingType getTypeByCode(int type){
            if(type == TIMING_INNER.ordinal()){
                return TIMING_INNER;
            }else if(type == TIMING_SYSTEM.ordinal()){
                return TIMING_SYSTEM;
            }

            return TIMING_INNER;
        }
    }

    /**
     * 游离片的数据来源定义
     */
    public enum EnumDataSource
    {
        /**
         * No fields are declared, so a source is identified only by its name or ordinal.
         */
        WIFI_UPLUS,   //WiFi和联动网关
        LT_MODULAR_MACHINE, //乐彤模块机
        NB_TELECOM, // NB电信
        NB_CHINA_MOBILE,    // NB移动
        HUM_ITURE,   //温湿度传感器
        G4_HOME,      //4G BD-铜
        G4_COMMERCIAL //4G BD-铁
    }

    /**
     * Mute运转模式
     */
    public enum  MuteOperator{
        MODEL_CLOSE(0,"关"),
        MODEL_1(1,"开-档位1"),
        MODEL_2(2,"开-档位2"),
        MODEL_3(3,"开-档位3"),
        MODEL_4(4,"开-档位4"),
        MODEL_5(5,"开-档位5"),
        MODEL_6(6,"开-档位6");
        private int code;
        private String desc;

        public int getCode() {
            return code;
        }

        MuteOperator(int code, String desc){
            this.code = code;
            this.desc = desc;
        }

        /**
         * desc has no getter, so this is the only way to read it; codes 0 to 6 match, anything
         * else gives MODEL_CLOSE's description.
         */
        public static String getDescByCode(int code){
            for(MuteOperator value : MuteOperator.values()){
                if(value.code == code){
                    return value.desc;
                }
            }

            return MODEL_CLOSE.desc;
        }
    }

    /**
     * bosta内外联动时模式锁定
     */
    public enum ModelLock{
        FIRST_OPEN(0,"先开优先"),LAST_OPEN(1,"后开优先"),COLD(2,"制冷优先"),HEART(3,"制热优先");
        private int code;
        private String desc;

         ModelLock(int code, String desc){
            this.code = code;
            this.desc = desc;
        }

        public int getCode() {
            return code;
        }

        /**
         * Codes 0 to 3 match; any other code gives FIRST_OPEN's description.
         */
        public static String getDescByCode(int code){
            for(ModelLock value : ModelLock.values()){
                if(value.code == code){
                    return value.desc;
                }
            }

            return FIRST_OPEN.desc;
        }
    }
}
