package com.galdarix.uhome.usdk.base.api;

/**
 * Main appliance type, from the type id in a device's uplusId or its advertised type code.
 */
public enum DeviceType {
    ALL_TYPE(0x00, "ALL"),
    FRIDGE(0x01, "FR"),
    SPLIT_AIRCONDITION(0x02, "AC"),
    PACKAGE_AIRCONDITION(0x03, "PA"),
    WASHING_MACHINE(0x04, "WM"),
    WATER_HEATER(0x06, "WH"),
    MICRO_WAVE_OVEN(0x07, "MO"),
    WINE_CABINET(0x08, "WC"),
    RANGE_HOOD(0x09, "RH"),
    DISH_WASHER(0x0A, "DW"),
    DISINFECTION_CABINET(0x0B, "DC"),
    AIR_CUBE(0x0C, "AR"),
    WATER_PURIFIER(0x0D, "WP"),
    SMART_HOME(0x11, "SH"),
    UNKNOWN(0xFF, "UN");

    private final int id;
    private final String abbreviation;

    DeviceType(int id, String abbreviation) {
        this.id = id;
        this.abbreviation = abbreviation;
    }

    public int getId() {
        return id;
    }

    /** The type's letters in a device hotspot name, as in "U-AC1A2B". */
    public String getAbbreviation() {
        return abbreviation;
    }

    public static DeviceType getInstance(int value) {
        for (DeviceType type : values()) {
            if (type.id == value) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /** The older protocol names the type by its abbreviation. */
    public static DeviceType getInstanceByAb(String ab) {
        for (DeviceType type : values()) {
            if (type.abbreviation.equalsIgnoreCase(ab)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
