package com.zalbelix.biz.cp.cloudservermodel.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验与显示格式.
 */
public class CommonUtils {

    /**
     * Company name: Chinese, letters, digits, spaces and brackets, no other special characters.
     */
    public static boolean isValidCompany(String company) {
        return !TextUtils.isEmpty(company) && Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9 ()（）]+$", company);
    }

    /**
     * Person's name: Chinese, letters and the middle dot "·", no other special characters.
     */
    public static boolean isValidName(String name) {
        return !TextUtils.isEmpty(name) && Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z·]+$", name);
    }

    /**
     * 13812345678 shows as 138****5678; any other text as it is, null as "".
     */
    public static String HideMobile(String mobile) {
        if (mobile == null || !Pattern.matches("^\\d{11}$", mobile)) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public static String getHideMobile(String mobile) {
        return HideMobile(mobile);
    }
}
