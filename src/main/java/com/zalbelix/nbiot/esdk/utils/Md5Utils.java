/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 uppercase hex characters, or "" if
 * MD5 is unavailable.
 */
package com.zalbelix.nbiot.esdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String encode(String key) {
        try {
            // 获得加密器
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(key.getBytes());
            // 把密文转换成十六进制的字符串形式
            StringBuilder buffer = new StringBuilder();
            String temp = null;
            for (byte b : result) {
                // 与运算
                temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(temp);
            }

            return buffer.toString().toUpperCase();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
