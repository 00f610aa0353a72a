/*
 * Keeps the selected function module as a code string ("0" to "3") in the default SPUtils store,
 * and answers checks and display names from it. Reading falls back to the multiple code "0" when
 * nothing has been saved, so isVrf is true until another mode is stored.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;

public class FunctionModuleUtil {
    public static final String KEY_SYSTEM_MODE = "SYSTEM_MODE";
    public static final String KEY_MULTIPLE = "0";
    public static final String KEY_WATER = "1";
    public static final String KEY_PUMP = "2";
    public static final String KEY_MARKET = "3";

    public static  String getLocalSaveModuleType() {
        return SPUtils.getInstance().getString(KEY_SYSTEM_MODE, KEY_MULTIPLE);
    }

    /**
     * The string passed in is stored unchecked; later checks compare it against the four codes.
     */
    public static  void saveModuleTypeToLocal(String systemMode) {
        SPUtils.getInstance().put(KEY_SYSTEM_MODE, systemMode);
    }


    public static  boolean isShowMarket() {
        return isShowMarket(getLocalSaveModuleType());
    }

    public static  boolean isShowMarket(String systemMode) {
        return TextUtils.equals(KEY_MARKET, systemMode);
    }

    public static  boolean isVrf() {
        return TextUtils.equals(FunctionModuleUtil.KEY_MULTIPLE,
                FunctionModuleUtil.getLocalSaveModuleType());
    }

    public static  int getFunModuleNameByType() {
        return getFunModuleNameByType(getLocalSaveModuleType());
    }

    /**
     * Codes "0" to "2" map to their own names; any other value, null or an unknown code included,
     * gets the market name.
     */
    public static  int getFunModuleNameByType(String systemMode) {
        int systemName;
        if (TextUtils.equals(KEY_MULTIPLE, systemMode)) {
            systemName = R.string.user_multiple;
        } else if (TextUtils.equals(KEY_WATER, systemMode)) {
            systemName = R.string.user_water_m;
        } else if (TextUtils.equals(KEY_PUMP, systemMode)) {
            systemName = R.string.user_heat_pump;
        } else {
            systemName = R.string.user_heat_market;
        }
        return systemName;
    }
}
