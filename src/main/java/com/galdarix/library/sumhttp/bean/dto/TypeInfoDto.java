/*
 * Describes one standard category, with its code, name, icon, a string array of supported
 * middleware and a hotspot name, mapped from JSON by fastjson. AppTypeInfoDto holds a list of
 * these, and TransDeviceModelInfo.createFromTypeInfo copies four of the values but not the array.
 */
package com.galdarix.library.sumhttp.bean.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

/**
 * 品类信息 Dto
 */
public class TypeInfoDto {

    /**
     * 标准品类编号
     */
    @JSONField(name = "code")
    private String code;

    /**
     * 标准品类名称
     */
    @JSONField(name = "name")
    private String name;

    /**
     * 标准品类图标
     */
    @JSONField(name = "icon")
    private String icon;

    /**
     * 支持的中间件列表
     */
    @JSONField(name = "list")
    private String[] middles;

    /**
     * 热点名称
     */
    @JSONField(name = "hotSpot")
    private String hotSpot;

    public TypeInfoDto() {
    }

    public String getCode() {
        return code;
    }

    public String getHotSpot() {
        return hotSpot;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the array that is stored here, not a copy, so a caller that writes into it changes
     * this object's data.
     */
    public String[] getMiddles() {
        return middles;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHotSpot(String hotSpot) {
        this.hotSpot = hotSpot;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMiddles(String[] middles) {
        this.middles = middles;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the elements themselves, as in [a, b], and prints null for a null
        // array, where plain concatenation would show only the array's identity hash.
        return "TypeInfo{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", hotSpot='" + hotSpot + '\'' +
                ", middles=" + Arrays.toString(middles) +
                '}';
    }
}
