/*
 * Converts between comma-joined strings and lists or arrays of values.
 */
package com.zalbelix.biz.cp.market_new.util;

import android.text.TextUtils;

import java.util.List;

public class FormatUtils {

    /**
     * 集合转String
     */
    public static String listToString(List<String> list) {
        // A null or empty list gives null, not "".
        if (list == null || list.size() == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            sb.append(s);
            sb.append(",");
        }

        // Cuts off the comma appended after the last item; for example ["a","b"] builds "a,b," and
        // returns "a,b".
        return sb.substring(0, sb.lastIndexOf(","));

    }

    /**
     * 集合转String
     */
    public static String listIntToString(List<Integer> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (Integer s : list) {
            // intValue unboxes each element, so a null entry throws NullPointerException.
            sb.append(s.intValue());
            sb.append(",");
        }

        return sb.substring(0, sb.lastIndexOf(","));

    }

    public static String[] stringToArray(String strArray) {
        if (TextUtils.isEmpty(strArray)) {
            return null;
        }
        // String.split drops trailing empty strings, so "1,2," gives two items, while ",1" keeps a
        // leading "".
        return strArray.split(",");


    }


}
