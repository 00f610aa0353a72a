/*
 * Colors the first position+1 characters of a string black and the rest green, then sets the
 * result on a TextView.
 */
package com.galdarix.uhome.selfservicesupermarket.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 文本框变色
 */
public class TextUtil {

    public static void stringChangeColor(TextView textView, String string, int position) {
        //创建一个 SpannableString对象
        SpannableStringBuilder spannableString = new SpannableStringBuilder(string);
        //设置字体颜色
        //将前position+1个字符设置为黑色，其余设置为绿色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, position + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // For "abcdef" and position 2, "abc" is black and "def" is green; a position+1 beyond the
        // string's length makes setSpan throw.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#59cd74")), position + 1, string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置文本
        textView.setText(spannableString);
    }
}
