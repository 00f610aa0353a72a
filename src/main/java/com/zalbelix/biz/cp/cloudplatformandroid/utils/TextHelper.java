/*
 * Builds HTML that wraps each match of a search key in a font tag of the given colour,
 * HTML-encoding all text around it.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import android.text.TextUtils;

/**
 * Marks the search key inside a text with a font colour (HTML for Html.fromHtml).
 */
public class TextHelper {

    private static final TextHelper INSTANCE = new TextHelper();

    public static TextHelper getInstance() {
        return INSTANCE;
    }

    public String changeKeyColor(String key, String text, String color) {
        if (text == null) return "";
        if (TextUtils.isEmpty(key)) return TextUtils.htmlEncode(text);
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int at;
        // Matches are case-sensitive and don't overlap. Key "ab" in "xaby" with "#f00" gives
        // x<font color="#f00">ab</font>y, and "aa" in "aaa" marks only the first two.
        while ((at = text.indexOf(key, from)) >= 0) {
            sb.append(TextUtils.htmlEncode(text.substring(from, at)));
            sb.append("<font color=\"").append(color).append("\">")
                    .append(TextUtils.htmlEncode(key)).append("</font>");
            from = at + key.length();
        }
        sb.append(TextUtils.htmlEncode(text.substring(from)));
        return sb.toString();
    }
}
