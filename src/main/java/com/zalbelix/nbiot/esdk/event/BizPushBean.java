/*
 * Holds one device push message: a device ID, a time value and a map of string codes to string
 * values, with getters, setters and a toString for logging. The ATTR_ string constants and the
 * Attr enum are two separate code sets. They agree only on "51", while "50" is ATTR_ONOFFSTATUS
 * but also Attr.targetTemperature's code. The map is stored by reference, so later changes to the
 * caller's map show through this object.
 */
package com.zalbelix.nbiot.esdk.event;

import java.util.Map;

public class BizPushBean {

    public static final String ATTR_ONLINE           = "-1"; // 是否在线
    public static final String ATTR_ONOFFSTATUS      = "50"; // 开关机状态
    public static final String ATTR_OPERATIONMODE    = "A1"; // 运行模式
    public static final String ATTR_WINDSPEED        = "A2"; // 风速
    public static final String ATTR_WINDDIRECTIONVERTICAL    = "-2"; // 上下扫风
    public static final String ATTR_WINDDIRECTIONHORIZONTAL  = "-3"; // 左右扫风
    public static final String ATTR_TARGETTEMPERATURE = "A0"; // 目标温度
    public static final String ATTR_INDOORTEMPERATURE = "51"; // 温感模块温度

    public static final String ATTR_ERROR            = "050F5A"; // 错误信息

    public static final String ATTR_CONTROL_MODE = "A3";        // 控制方式

    @Override
    public String toString() {
        return "BizPushBean{" +
                "deviceId='" + deviceId + '\'' +
                ", values=" + values +
                ", time=" + time +
                '}';
    }

    public enum Attr
    {
        onLine("01"), onOffStatus("02"), operationMode("03"), windSpeed("04"),
        windDirectionVertical("05"), windDirectionHorizontal("06"),
        targetTemperature("50"), indoorTemperature("51");

        /**
         * Not final, so setValue changes the code of that constant for the whole process, because
         * each enum constant is one shared instance.
         */
        String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        Attr(String value) {
            this.value = value;
        }
    }

    public BizPushBean(String deviceId, long time, Map<String, String> values) {
        this.deviceId = deviceId;
        this.time = time;
        this.values = values;
    }

    String deviceId;
    long time;
    Map<String, String> values;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }
}
