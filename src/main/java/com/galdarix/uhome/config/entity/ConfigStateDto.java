/*
 * Immutable value object for a configuration state notification. fromNotify copies wifiMac,
 * uplusId and code from a notify and adds a type tag. equals and hashCode compare all four fields,
 * so two equal states can be detected.
 */
package com.galdarix.uhome.config.entity;

import com.galdarix.uhome.config.json.notify.ConfigStateNotify;

import java.util.Objects;

public class ConfigStateDto {
    private final String wifiMac;
    private final String uplusId;
    private final Integer code;
    private final Integer type;

    /**
     * The int parameters are boxed into the Integer fields, so code and type are never null and
     * unboxing in the getters cannot fail.
     */
    private ConfigStateDto(String wifiMac, String uplusId, int code, int type) {
        this.wifiMac = wifiMac;
        this.uplusId = uplusId;
        this.code = code;
        this.type = type;
    }

    /** 设备的 mac 地址 */
    public String getWifiMac() {
        return wifiMac;
    }

    /** 设备的 uplusId */
    public String getUplusId() {
        return uplusId;
    }

    /** 配网状态码 */
    public int getCode() {
        return code;
    }

    /** 配网状态码的分组 **/
    public int getCodeGroup() {
        // Integer division keeps the thousands part: code 2003 gives group 2, and code 999 gives
        // group 0.
        return code / 1000;
    }

    /**
     * These are the values for type; the caller of fromNotify picks one.
     */
    public static final int TYPE_CONFIG_STATE = 1;
    public static final int TYPE_MODULE_CONFIG_STATE = 2;

    public int getType() {
        return type;
    }

    public static ConfigStateDto fromNotify(ConfigStateNotify notify, int type) {
        // A null notify throws NullPointerException at the first getter call.
        return new ConfigStateDto(notify.getWifiMac(), notify.getUplusId(), notify.getCode(), type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConfigStateDto stateDTO = (ConfigStateDto) o;
        // This is true only when all four fields match, and Objects.equals counts two nulls as
        // equal.
        return !(!Objects.equals(wifiMac, stateDTO.wifiMac)
                || !Objects.equals(uplusId, stateDTO.uplusId)
                || !Objects.equals(code, stateDTO.code)
                || !Objects.equals(type, stateDTO.type));
    }

    @Override
    public int hashCode() {
        return Objects.hash(wifiMac, uplusId, code, type);
    }

    @Override
    public String toString() {
        return "ConfigStateDTO{"
                + "wifiMac='" + wifiMac + '\''
                + ", uplusId='" + uplusId + '\''
                + ", code=" + code
                + ", type=" + type
                + '}';
    }


}
