package com.galdarix.library.sumhttp.utils;

import com.galdarix.library.common.logger.uSDKLogger;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 设备中心请求签名
 */
public class SignUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * SHA-256 over the url's path + body + appId + appSecret + timestamp, as lowercase hex. The body
     * is trimmed and loses its spaces, tabs and line breaks before signing. Returns null when the
     * url is malformed.
     */
    public static String getDeviceCenterSign(String appId, String appSecret, String timestamp, String url, String body) {
        try {
            String path = new URL(url).getPath();
            String content = body == null ? "" : body.trim()
                    .replaceAll(" ", "")
                    .replaceAll("\t", "")
                    .replaceAll("\r", "")
                    .replaceAll("\n", "");
            String key = appSecret == null ? "" : appSecret.trim().replaceAll("\"", "");
            String message = path + content + appId + key + timestamp;
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(message.getBytes(StandardCharsets.UTF_8));
            char[] out = new char[hash.length * 2];
            for (int i = 0; i < hash.length; i++) {
                out[i * 2] = HEX[(hash[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX[hash[i] & 0x0F];
            }
            return new String(out);
        } catch (Exception e) {
            uSDKLogger.e("device center sign error %s", e);
            return null;
        }
    }
}
