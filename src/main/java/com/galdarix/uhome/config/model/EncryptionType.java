package com.galdarix.uhome.config.model;

/**
 * Encryption of an access point, from the raw value in softap_get_config_info_resp.
 */
public enum EncryptionType {
    NONE(0),
    WEP(1),
    WPA_PSK(2),
    WPA2_PSK(3),
    WPA_WPA2_PSK(4),
    UNKNOWN(-1);

    private final int value;

    EncryptionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** An unknown value gives UNKNOWN. */
    public static EncryptionType fromValue(int value) {
        for (EncryptionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
