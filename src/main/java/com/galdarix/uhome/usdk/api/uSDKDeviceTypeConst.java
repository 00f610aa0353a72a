/*
 * Public appliance types with no ids of their own; getInstance maps a constant name across by
 * exact match.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * Public counterpart of DeviceType, constant for constant under the same name.
 */
@Keep
public enum uSDKDeviceTypeConst {
    ALL_TYPE,
    FRIDGE,
    SPLIT_AIRCONDITION,
    PACKAGE_AIRCONDITION,
    WASHING_MACHINE,
    WATER_HEATER,
    MICRO_WAVE_OVEN,
    WINE_CABINET,
    RANGE_HOOD,
    DISH_WASHER,
    DISINFECTION_CABINET,
    AIR_CUBE,
    WATER_PURIFIER,
    SMART_HOME,
    UNKNOWN;

    public static uSDKDeviceTypeConst getInstance(String name) {
        try {
            // Case matters: "FRIDGE" gives FRIDGE, while "fridge" or null throws inside valueOf
            // and ends as UNKNOWN.
            return valueOf(name);
        } catch (Exception e) {
            return UNKNOWN;
        }
    }
}
