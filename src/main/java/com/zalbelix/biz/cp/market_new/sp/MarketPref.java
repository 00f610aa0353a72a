/*
 * Reads and writes string settings in a single SPUtils preference file named "market_pre", and
 * exposes the key constants used for login and role data. Every read and write goes through
 * getUtil, which fetches the SPUtils instance for that file name on each call.
 */
package com.zalbelix.biz.cp.market_new.sp;

import com.blankj.utilcode.util.SPUtils;
import com.zalbelix.biz.cp.waterplane.MyApplication;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;

public class MarketPref {

    //文件名称
    private static final String FILE_NAME = "market_pre";

    //token
    public static final String KEY_USER_TOKEN = "key_user_token";
    //登录人Id
    public static final String KEY_USER_ID = "key_user_id";
    //公司名称
    public static final String KEY_COMPANY_NAME = "key_company_name";
    //登录人姓名
    public static final String KEY_USER_NAME = "key_user_name";
    //登录人邮箱
    public static final String KEY_USER_EMAIL = "key_user_email";
    //登录人手机
    public static final String KEY_USER_MOBILE = "key_user_mobile";
    //登录密码
    public static final String KEY_USER_PASSWORD = "key_user_password";

    //登录人角色类型
    public static final String KEY_ROLES_TYPE = "key_roles_type";

    //登录人角色信息
    public static final String KEY_ROLES_INFO = "key_roles_info";
    //历史记录
    public static final String KEY_HISTORY = "key_history";

    private static SPUtils getUtil() {
        return SPUtils.getInstance(FILE_NAME);
    }


    public static String getStringValue(String key) {
        // A missing key reads as the empty string. getLocalToken relies on this to notice that no
        // shop token is stored.
        return getStringValue(key, "");
    }

    public static String getStringValue(String key, String defaultValue) {
        return getUtil().getString(key, defaultValue);
    }

    public static void putStringValue(String key, String value) {
        getUtil().put(key, value);
    }

    /**
     * The shop token that RolesType.saveRoleInfo stored under KEY_USER_TOKEN; before the first
     * role call, the login's token under "pref_accessToken".
     */
    public static String getLocalToken() {
        String token = getStringValue(KEY_USER_TOKEN);
        // An empty shop token, whether absent or saved as "", falls back to the "pref_accessToken"
        // entry kept through PreferencesUtils. That entry itself defaults to "".
        return token.isEmpty() ? PreferencesUtils.getString(MyApplication.getContext(), "pref_accessToken", "") : token;
    }

    public static String getRoles() {
        // When no role type has been saved, the string "7" is returned.
        return getStringValue(KEY_ROLES_TYPE, "7");
    }


    /**
     * 清除整个Preference
     */
    public static void clear() {
        // Removes every key in the market_pre file, including the token and role entries. The
        // PreferencesUtils token is left alone, so afterwards getLocalToken falls back to it.
        MarketPref.getUtil().clear();
    }


}
