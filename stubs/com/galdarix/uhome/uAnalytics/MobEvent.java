/*
 * Stand-in for the maker's analytics module (uAnalytics) as the device SDK's trace sender calls it
 * (by reflection, EventSender): each trace node is posted, in the order given, to the log server that
 * SDKRuntime picks for the SDK's area (with standin.address set, to the stand-in server on the same
 * path). An area without a log server takes no nodes.
 */
package com.galdarix.uhome.uAnalytics;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.account.api.uAccount;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MobEvent {

    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "uAnalytics");
        t.setDaemon(true);
        return t;
    });

    private MobEvent() {
    }

    /** Takes one trace node (its tags) under the business id and posts it in the background. */
    static void onTraceEvent(Context context, String eventId, HashMap<String, String> tags) {
        String url = SDKRuntime.getInstance().getAnalyticsUrl();
        if (url == null) {
            return;
        }
        JSONObject node = new JSONObject();
        node.put("eventId", eventId);
        node.put("tags", new HashMap<>(tags));
        SENDER.execute(() -> post(uAccount.target(url), node.toJSONString()));
    }

    private static void post(String url, String body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            conn.disconnect();
            if (status / 100 != 2) {
                uSDKLogger.w("uAnalytics: log server answered %d", status);
            }
        } catch (Exception e) {
            uSDKLogger.w("uAnalytics: post failed -> %s", e);
        }
    }
}
