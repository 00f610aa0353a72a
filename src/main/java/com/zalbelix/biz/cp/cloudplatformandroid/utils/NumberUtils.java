package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact division and the split of a temperature into its whole and decimal digits.
 */
public class NumberUtils {

    /** v1 / v2 rounded half up to scale decimals. */
    public static double div(double v1, double v2, int scale) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** 26.5 -> {"26", "5"}; 26.0 -> {"26", "0"}; null -> {"--", ""}. */
    public static String[] getTepStrArr(Double temp) {
        if (temp == null) {
            return new String[]{"--", ""};
        }
        String s = BigDecimal.valueOf(temp).setScale(1, RoundingMode.HALF_UP).toPlainString();
        int dot = s.indexOf('.');
        if (dot < 0) {
            return new String[]{s, ""};
        }
        return new String[]{s.substring(0, dot), s.substring(dot + 1)};
    }
}
