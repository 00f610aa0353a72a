/*
 * buildCommonHeader builds a fresh header map for each request. The sign is the SHA-256 hex of the
 * URL path, the body and the timestamp joined with nothing between them. Only the path is signed,
 * not the host or the query.
 */
package com.galdarix.uhome.selfservicesupermarket.base;

import android.content.Context;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 公共请求头: the session token, a timestamp, a request id and a signature over the called
 * path, the body and the timestamp (SHA-256, hex).
 */
public class CommonHttp {

    public static Map<String, String> buildCommonHeader(String token, String bodyJson, Context context, String url) {
        // One timestamp value goes both into the header and into the signed text.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String path = Uri.parse(url).getPath();
        Map<String, String> header = new HashMap<>();
        header.put("accessToken", token == null ? "" : token);
        header.put("timestamp", timestamp);
        // A random UUID with its dashes removed, giving 32 hex characters.
        header.put("sequenceId", UUID.randomUUID().toString().replace("-", ""));
        header.put("appVersion", versionName(context));
        // For example, path /api/cart, body {} and timestamp 1000 sign the text /api/cart{}1000. A
        // null path or body counts as empty.
        header.put("sign", sha256((path == null ? "" : path) + (bodyJson == null ? "" : bodyJson) + timestamp));
        header.put("Content-Type", "application/json;charset=UTF-8");
        return header;
    }

    private static String versionName(Context context) {
        try {
            String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Any failure, or a missing version name, yields an empty version instead of an
            // exception.
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // b & 0xff keeps negative bytes positive, so each byte gives exactly two lowercase hex
            // digits, 64 in all.
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
