/*
 * Protocol variants, parsed from their exact constant names.
 */
package com.galdarix.uhome.usdk.base.api;

public enum ProtocolType {
    COAP_CAE_DEV_STD,
    COAP_CAE_DEV_EPP,
    UWT_DEV,
    COAP_CAE_DEV_STD_SAFE,
    COAP_CAE_DEV_EPP_SAFE,
    UWT_DEV_SAFE,
    BLE_CAE_DEV_EPP_SAFE,
    BLE_CAE_DEV_EPP;

    public static ProtocolType getInstance(String value) {
        // Null or unmatched names, including other casing, fall back to COAP_CAE_DEV_STD instead
        // of throwing.
        try {
            return valueOf(value);
        } catch (Exception e) {
            return ProtocolType.COAP_CAE_DEV_STD;
        }
    }
}
