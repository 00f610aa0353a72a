/*
 * Converts objects to JSON text, and JSON text back into a given class, through one shared Gson
 * instance.
 */
package com.galdarix.uhome.selfservicesupermarket.util;

import com.google.gson.Gson;

/**
 * Gson 转换.
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    private GsonUtil() {
    }

    public static String gsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T gsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
