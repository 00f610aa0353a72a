/*
 * Maps the device fault codes "1" to "61" to their warning texts, with a static lookup that
 * returns a generic fault reminder for any code it does not know.
 */
package com.zalbelix.biz.cp.market_new.constant;

/**
 * 故障码及提示信息
 */
public enum FaultCodeEnum {


    /**
     * Each code is the constant's ordinal plus one as a decimal string, so CODE_6 has ordinal 5
     * and code "6"; lookups go by the string, not the ordinal.
     */
    CODE_1("1","室外模块故障"),
    CODE_2("2","室外除霜传感器故障"),
    CODE_3("3","室外压缩机排气传感器故障"),
    CODE_4("4","室外EEPROM异常"),
    CODE_5("5","室内盘管传感器故障"),
    CODE_6("6","室内外通讯故障"),
    CODE_7("7","电源过欠压保护"),
    CODE_8("8","面板与内机通信故障"),
    CODE_9("9","室外压机过热保护"),
    CODE_10("10","室外环境传感器异常"),
    CODE_11("11","满水保护"),
    CODE_12("12","室内EEPROM故障"),
    CODE_13("13","室外回气传感器故障"),
    CODE_14("14","CBD与模块通讯故障"),
    CODE_15("15","室内风机故障"),
    CODE_16("16","室外风机故障"),
    CODE_17("17","除尘网需清洗提示"),
    CODE_18("18","缺水保护"),
    CODE_19("19","湿度传感器故障"),
    CODE_20("20","室内温度传感器故障"),
    CODE_21("21","机械手限位故障"),
    CODE_22("22","室内PM2.5传感器故障"),
    CODE_23("23","室外PM2.5传感器故障"),
    CODE_24("24","室内制热过载/高负荷报警"),
    CODE_25("25","室外AC电流保护"),
    CODE_26("26","压机运转异常"),
    CODE_27("27","室外DC电流保护"),
    CODE_28("28","室外无负载故障"),
    CODE_29("29","CT电流异常"),
    CODE_30("30","室内制冷结冰保护"),
    CODE_31("31","高压压力保护"),
    CODE_32("32","低压压力保护"),
    CODE_33("33","压机回气温度过高"),
    CODE_34("34","室外蒸发传感器故障"),
    CODE_35("35","室外制冷过载"),
    CODE_36("36","水泵排水故障"),
    CODE_37("37","三相电电源故障"),
    CODE_38("38","四通阀故障"),
    CODE_39("39","外部报警/耗流开关故障"),
    CODE_40("40","温度截止保护报警"),
    CODE_41("41","异模式运转故障"),
    CODE_42("42","电子膨胀阀故障"),
    CODE_43("43","双热源传感器Tw故障"),
    CODE_44("44","与线控器通讯故障"),
    CODE_45("45","室内机地址重复故障"),
    CODE_46("46","50Hz过零故障"),
    CODE_47("47","甲醛传感器故障"),
    CODE_48("48","VOC传感器故障"),
    CODE_49("49","CO2传感器故障"),
    CODE_50("50","压机电流超过主板设定值"),
    CODE_51("51","主控板和模块板通讯故障"),
    CODE_52("52","室外模块温度过高"),
    CODE_53("53","IPM故障"),
    CODE_54("54","IPM温度过高"),
    CODE_55("55","位置检测回路故障"),
    CODE_56("56","压机过负荷"),
    CODE_57("57","压机堵转/压机瞬停"),
    CODE_58("58","压机运行失步"),
    CODE_59("59","室内过负荷停机"),
    CODE_60("60","模块复位"),
    CODE_61("61","模块未知故障"),
    ;
    private String code; // 对应码
    private String message; //提示信息

    FaultCodeEnum(String code, String message) {
        this.code = code;
        this.message = message;
    }


    /**
     * Scans every constant in declaration order and compares the stored code with equals, so
     * matching is exact: "6" finds the communication-fault text, while "06", " 6" or null fall
     * through to the default text.
     */
    public static String getMessage(String code){
        for (FaultCodeEnum faultCodeEnum : FaultCodeEnum.values()) {
            if (faultCodeEnum.getCode().equals(code)){
                return faultCodeEnum.message;
            }
        }
        return "故障提醒";
    }


    public String getCode() {
        return code;
    }

    /**
     * The setters change the shared enum constant for the whole process, so a changed code or
     * message affects every later getMessage lookup.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
