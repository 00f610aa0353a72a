/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters.
 */
package com.zalbelix.biz.cp.waterplane.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5加密
 */
public class Md5Utils {

    public static String encode(String str) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // The bytes come from the platform default charset, and a null str throws
            // NullPointerException.
            byte[] bs = digest.digest(str.getBytes());
            final StringBuilder builder = new StringBuilder();
            for(byte b: bs) {
                // Masking makes the byte unsigned, and toHexString omits leading zeros, so byte -1
                // becomes ff and byte 10 becomes a, which is then padded to 0a.
                final int num = b & 0xff;
                final String hexStr = Integer.toHexString(num);
                if(hexStr.length() == 1) {
                    builder.append("0");
                }
                builder.append(hexStr);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns an empty string if the runtime has no MD5 provider.
            return "";
        }
    }
}
