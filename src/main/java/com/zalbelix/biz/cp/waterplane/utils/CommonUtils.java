package com.zalbelix.biz.cp.waterplane.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks of what users type in, and display formats.
 */
public class CommonUtils {

    /** Mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && Pattern.matches("^1\\d{10}$", mobile);
    }

    /** SMS verification code: 4 to 6 digits. */
    public static boolean isValidVer(String code) {
        return !TextUtils.isEmpty(code) && Pattern.matches("^\\d{4,6}$", code);
    }

    /** Password: 8 to 20 characters holding letters and digits. */
    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password)
                && Pattern.matches("^(?=.*[0-9])(?=.*[a-zA-Z]).{8,20}$", password);
    }

    /** Person's name: 1 to 20 characters. */
    public static boolean isValidName(String name) {
        return !TextUtils.isEmpty(name) && name.trim().length() > 0 && name.length() <= 20;
    }

    /** Company name: 1 to 50 characters. */
    public static boolean isValidCompany(String company) {
        return !TextUtils.isEmpty(company) && company.trim().length() > 0 && company.length() <= 50;
    }

    /** 13812345678 shows as 138****5678; anything else as it is. */
    public static String HideMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public static String getHideMobile(String mobile) {
        return HideMobile(mobile);
    }

    public static String date2StringCustom(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
