/*
 * Sends app analytics events to Umeng's MobclickAgent, keyed by each UMPointConstant's point key.
 * Every method reports nothing when the context is null.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import android.content.Context;

import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the app's analytics events (UMPointConstant keys) to Umeng.
 */
public class UMPointUtil {

    /** A click or visit. */
    public static void addPoint(Context context, UMPointConstant point) {
        if (context == null) return;
        MobclickAgent.onEvent(context, point.getPointKey());
    }

    /** A duration in seconds. */
    public static void addTimePointValue(Context context, UMPointConstant point, int value) {
        if (context == null) return;
        Map<String, String> map = new HashMap<>();
        // The point's name goes along as the "name" attribute, and the duration as the event's
        // numeric value.
        map.put("name", point.getPointName());
        MobclickAgent.onEventValue(context, point.getPointKey(), map, value);
    }

    /** An event with attributes. */
    public static void addOtherValuePoint(Context context, UMPointConstant point, Map<String, String> map) {
        if (context == null) return;
        // The caller's map is passed as the event's attributes.
        MobclickAgent.onEvent(context, point.getPointKey(), map);
    }
}
