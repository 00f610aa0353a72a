/*
 * Maps a code string to a canonical code through an ordered chain of full-string regex matches
 * where the first match wins; null, empty or unmatched input is returned unchanged.
 */
package com.zalbelix.biz.cp.waterplane.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class WeibaoUtils {

    public static String getIdcode(String idcode){
        if(TextUtils.isEmpty(idcode))
            return idcode;

        if(Pattern.matches("00200160[01]", idcode)){
            idcode = "002001600";
        } else if(Pattern.matches("00200160[3456]", idcode)){
            idcode = "002001603";
        } else if(Pattern.matches("002001802", idcode)){
            idcode = "002001802";
        } else if(Pattern.matches("002001810", idcode)){
            idcode = "002001810";
        } else if(Pattern.matches("((002|005|016)\\d{4}02)|(003\\d{4}04)", idcode)){
            idcode = "002000002";
        } else if(Pattern.matches("005001800", idcode)){
            idcode = "005001800";
        } else if(Pattern.matches("\\d{3}001712", idcode)){
            idcode = "002001712";
        } else if(Pattern.matches("\\d{3}001713", idcode)){
            idcode = "002001713";
        } else if(Pattern.matches("(002|005|016)\\d{4}13", idcode)){
            idcode = "002000008";
        } else if(Pattern.matches("015000312", idcode)){
            idcode = "015000312";
        }

        return idcode;
    }
}
