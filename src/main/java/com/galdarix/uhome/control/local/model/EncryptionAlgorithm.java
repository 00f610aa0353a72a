/*
 * Maps an algorithm name to a numeric code. fromValue scans the constants for a matching name and
 * falls back to AES_256 when none matches, so it never returns null.
 */
package com.galdarix.uhome.control.local.model;

import com.galdarix.library.common.util.StringUtil;

public enum EncryptionAlgorithm{
    AES_256("aes256",1);

    private final String value;
    private final int code;

    EncryptionAlgorithm(String value, int code) {
        this.value = value;
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public int getCode() {
        return code;
    }

    public static EncryptionAlgorithm fromValue(String value){
        for (EncryptionAlgorithm algorithm : EncryptionAlgorithm.values()) {
            if(StringUtil.equals(algorithm.getValue(),value)){
                return algorithm;
            }
        }
        // A name that matches no constant, such as "des", ends up here and still yields AES_256
        // with code 1.
        return AES_256;
    }
}
