/*
 * Builds HTTP header maps carrying a JSON content type, a fixed language and the access token from
 * MarketPref.getLocalToken. Each call creates a new HashMap, so adding to one map never affects
 * another call's map.
 */
package com.zalbelix.biz.cp.market_new.util;

import com.zalbelix.biz.cp.market_new.sp.MarketPref;

import java.util.HashMap;
import java.util.Map;

public class HeaderUtil {


    public static Map<String, String> getCommonHeader() {


        String token = MarketPref.getLocalToken();

        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json;charset=UTF-8");
        map.put("language", "zh-cn");
        map.put("accessToken", token);

        return map;
    }

    public static Map<String, String> addToCommonHeader(String key, String value) {
        Map<String, String> commonHeader = getCommonHeader();
        // An extra key equal to one of the three common names replaces that header's value.
        commonHeader.put(key, value);
        return commonHeader;
    }
}
