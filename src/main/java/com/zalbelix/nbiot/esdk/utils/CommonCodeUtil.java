/*
 * Static helpers for hex text, four-byte int conversion in both byte orders, UTF-8 decoding,
 * CRC-8, and array slicing and joining; none check bounds beyond what Java arrays do.
 */
package com.zalbelix.nbiot.esdk.utils;

import java.nio.charset.StandardCharsets;

/**
 * 字节处理工具。intToBytes/bytesToInt 为低位在前，intToBytes2/bytesToInt2 为高位在前（网络字节序）
 */
public class CommonCodeUtil {

    /**
     * 字节数组转16进制字符串（大写），null 返回 null
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : src) {
            // Masking with 0xFF stops sign extension: (byte) -1 gives "FF", not "FFFFFFFF".
            String hv = Integer.toHexString(b & 0xFF).toUpperCase();
            // Single digits are padded: 0x0A gives "A", printed as "0A".
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * int 转4字节数组，低位在前
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[3] = (byte) ((value >> 24) & 0xFF);
        src[2] = (byte) ((value >> 16) & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        // 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
        src[0] = (byte) (value & 0xFF);
        return src;
    }

    /**
     * int 转4字节数组，高位在前
     */
    public static byte[] intToBytes2(int value) {
        byte[] src = new byte[4];
        src[0] = (byte) ((value >> 24) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        // 0x12345678 becomes {0x12, 0x34, 0x56, 0x78}.
        src[3] = (byte) (value & 0xFF);
        return src;
    }

    /**
     * 从 offset 起读4字节 int，低位在前
     */
    public static int bytesToInt(byte[] src, int offset) {
        // Needs offset + 3 inside src; each byte is masked so a negative byte does not spread ones
        // into higher bits.
        return (src[offset] & 0xFF)
                | ((src[offset + 1] & 0xFF) << 8)
                | ((src[offset + 2] & 0xFF) << 16)
                | ((src[offset + 3] & 0xFF) << 24);
    }

    /**
     * 从 offset 起读4字节 int，高位在前
     */
    public static int bytesToInt2(byte[] src, int offset) {
        return ((src[offset] & 0xFF) << 24)
                | ((src[offset + 1] & 0xFF) << 16)
                | ((src[offset + 2] & 0xFF) << 8)
                | (src[offset + 3] & 0xFF);
    }

    /**
     * 从 from 起到末尾的字节按 UTF-8 转字符串
     */
    public static String bytesToString(byte[] src, int from) {
        // from equal to src.length gives an empty string.
        return new String(src, from, src.length - from, StandardCharsets.UTF_8);
    }

    /**
     * CRC-8（多项式 x8+x2+x+1，即 0x07，初值 0）
     */
    public static byte calcCrc8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                // Worked example: {0x01} shifts seven times to 0x80, then the eighth step gives
                // (0x100 ^ 0x07) & 0xFF = 0x07; an empty array gives 0.
                if ((crc & 0x80) != 0) {
                    crc = ((crc << 1) ^ 0x07) & 0xFF;
                } else {
                    crc = (crc << 1) & 0xFF;
                }
            }
        }
        return (byte) crc;
    }

    /**
     * 截取 [from, to) 的字节
     */
    public static byte[] getSubData(byte[] src, int from, int to) {
        // A to below from makes a negative size and throws NegativeArraySizeException.
        byte[] result = new byte[to - from];
        System.arraycopy(src, from, result, 0, to - from);
        return result;
    }

    /**
     * 拼接两个字节数组
     */
    public static byte[] unitByteArray(byte[] first, byte[] second) {
        // Neither array may be null.
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
