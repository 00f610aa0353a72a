/*
 * Parses strings into numbers and logs the input. It returns 0 instead of throwing when the input
 * is null or malformed.
 */
package com.zalbelix.biz.cp.waterplane.utils;

import android.util.Log;

public class ParseUtils {

    /**
     * int 转换
     */
    public static int parseInt(String key) {
        // 0 is also a valid result, so the value alone cannot tell "0" from "abc". For example,
        // "12a" gives 0, and " 5" also gives 0 because parseInt does not trim spaces.
        int value = 0;
        try {
            value = Integer.parseInt(key);
        } catch (Exception e) {
            Log.e("cloudtag parse", "parseInt: " + key);
        }
        return value;
    }

    public static float parseFloat(String key) {
        // Float.parseFloat trims surrounding whitespace and accepts forms such as "1e3" (1000.0)
        // and "NaN".
        float value = 0;
        try {
            value = Float.parseFloat(key);
        } catch (Exception e) {
            Log.e("cloudtag parse", "parseInt: " + key);
        }
        return value;
    }

    public static long parseLong(String key) {
        long value = 0;
        try {
            value = Long.parseLong(key);
        } catch (Exception e) {
            Log.e("cloudtag parse", "parseInt: " + key);
        }
        return value;
    }

}
