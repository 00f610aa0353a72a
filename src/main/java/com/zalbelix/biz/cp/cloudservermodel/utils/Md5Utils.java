/*
 * Hashes a string with MD5 and returns the digest as a lowercase hexadecimal string.
 */
package com.zalbelix.biz.cp.cloudservermodel.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 描述： md5加密逻辑
 */

public class Md5Utils {

    /**
     * getBytes() uses the platform default charset, so non-ASCII input can hash differently across
     * charsets. A null password throws NullPointerException.
     */
    public static String encode(String password){
        //加密类
        MessageDigest messageDigest = null;
        try {
            //加密方式-MD5
            messageDigest = MessageDigest.getInstance("MD5");
            //执行加密操作
            byte[] digest = messageDigest.digest(password.getBytes());
            //迭代获得加密之后的字符
            StringBuilder  builer = new StringBuilder();
            for (byte b:digest) {
                //字节转成十六进制
                int i = b & 0xff;
                String number = Integer.toHexString(i);
                // Values under 16 give one hex digit, for example 10 → "a" → "0a", so the result
                // is always 32 characters.
                if(number.length() == 1){
                    //补0
                    builer.append("0");
                }
                //拼接 字符
                builer.append(number);
            }

            return builer.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only if the runtime has no MD5 provider, so callers get "" instead of an
        // exception.
        return "";

    }
}
