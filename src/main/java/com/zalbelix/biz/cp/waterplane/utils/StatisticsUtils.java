package com.zalbelix.biz.cp.waterplane.utils;

import android.content.Context;

import java.util.Map;

/**
 * Records failed requests: a reply the app could not use, or no reply at all.
 */
public class StatisticsUtils {
    private static final String TAG = "StatisticsUtils";
    private final Context context;

    public StatisticsUtils(Context context) {
        this.context = context;
    }

    /** The server answered, but not with an ok reply. */
    public void doOpFailStatistics(String url, Map<String, String> params, String result) {
        LoggerUtils.e(TAG, "op fail: " + url + " params=" + params + " result=" + result);
    }

    /** The request failed on the way (network, HTTP status). */
    public void doWebFailStatistics(String url, Map<String, String> params, String error) {
        LoggerUtils.e(TAG, "web fail: " + url + " params=" + params + " error=" + error);
    }
}
