/*
 * Console demo run from main. It prints a Base64 round trip of a sample string, then hex parsing,
 * int-to-byte conversions through CommonCodeUtil and signed byte casts, all to standard output.
 * encryptBASE64 and decryptBASE64 are the reusable helpers; main calls neither doBase64 nor
 * doBase.
 */
package com.zalbelix.nbiot.esdk.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.util.Base64;

import com.zalbelix.nbiot.esdk.UnitStatusEnum;

import java.io.IOException;

public class EncryptionDemo {

    public static void main(String[] args) {

        String str = "FFFF020000XX";
        System.out.println("原字符串：" + str);
        String encryptStr = encryptBASE64(str);
        System.out.println("加密后：" + encryptStr);
        String decryptStr = decryptBASE64(encryptStr);
        System.out.println("解密后：" + decryptStr);

        System.out.println(String.format("haha%sll", "QQ"));

        System.out.println("byte 255=>-12");
        // 0x36 is 54, which prints as the character '6'.
        System.out.println("36=>" + (char) Integer.parseInt("36", 16));

        // 0x5AEFBFBA equals 1525661626, the same value printed in binary on the next line; it is
        // below 0x80000000, so it fits a positive int.
        int aa = Integer.parseInt("5AEFBFBA", 16);
        System.out.println("5AEFBFBA=" + aa);
        System.out.println("time binary=" + Integer.toBinaryString(1525661626));

        byte[] bb = CommonCodeUtil.intToBytes(aa);
        int ca = CommonCodeUtil.bytesToInt(bb, 0);
        String hex = CommonCodeUtil.bytesToHexString(bb);
        System.out.println("hex=" + hex);
        System.out.println("time2=" + ca);

        System.out.println(Integer.toHexString(UnitStatusEnum.SYSTEM_TOTAL_FAILURE.getValue()));

        System.out.println(Integer.parseInt("b", 16));
        System.out.println("b3=" + (byte) 0X04);
        System.out.println("b4=" + (byte) 0X1F);
        System.out.println("b7=" + (byte) 0X1F);
    }

    private static void doBase64() {
        try {
            String src = "//8DAAAA//8CNmP//wcAWxD0EgCz";

            byte[] bytes = Base64.decode(src, Base64.DEFAULT);
            for (byte b : bytes) {
            }

            System.out.println("=====org.apache.commons.codec.binary.Base64  end====");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void doBase() {
    }

    /**
     * BASE64解密
     */
    public static String decryptBASE64(String key) {
        // Decodes the Base64 text and reads the bytes as UTF-8; on an IOException it prints the
        // error and returns "".
        try {
            byte[] keyByte = new BASE64Decoder().decodeBuffer(key);
            return new String(keyByte, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * BASE64加密
     */
    public static String encryptBASE64(String plainText) {
        // getBytes() uses the platform default charset, whereas decryptBASE64 reads the bytes as
        // UTF-8.
        byte[] keyByte = plainText.getBytes();
        return (new BASE64Encoder()).encodeBuffer(keyByte);
    }

}
