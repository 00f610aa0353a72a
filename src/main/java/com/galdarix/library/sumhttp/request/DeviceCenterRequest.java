/*
 * Builds and sends one signed request to a device center service. buildHeaders computes a sign
 * over appId, appSecret, a millisecond timestamp, url and body, and stores the full header map.
 * Callers assign url, body, requestType and callback directly to the package fields. execute logs
 * the request with the access token masked, then dispatches it as GET or POST on a new
 * NetworkManager client. Call setTimeout and buildHeaders before execute; otherwise timeout stays
 * 0 and headers stays null.
 */
package com.galdarix.library.sumhttp.request;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.okhttp.api.NetworkManager;
import com.galdarix.library.okhttp.api.StringCallback;
import com.galdarix.library.sumhttp.utils.SignUtil;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 设备中心
 */
final class DeviceCenterRequest {
    String appSecret = "YOUR_APP_SECRET";
    String appId = "YOUR_APP_ID";
    private int timeout;
    String url;
    private HashMap<String, String> headers;
    String body;
    /**
     * execute handles only the values 1 and 2; for any other value it sends nothing and never
     * hands callback to a client.
     */
    int requestType;
    StringCallback callback;

    DeviceCenterRequest() {

    }

    /**
     * Zero becomes 30, which execute reads as seconds; negative values are kept unchanged.
     */
    public final DeviceCenterRequest setTimeout(int timeOut) {
        if (timeOut == 0) {
            timeOut = 30;
        }
        this.timeout = timeOut;
        return this;
    }

    public final DeviceCenterRequest buildHeaders(String url, String body, String clientId, String token, String uTraceId) {
        return DeviceCenterRequest.this.buildHeaders(url, body, clientId, token, uTraceId,null);
    }

    /**
     * The url and body passed here go only into the sign, while execute sends the url and body
     * fields, so the two should match. Each call replaces headers entirely.
     */
    public final DeviceCenterRequest buildHeaders(String url, String body, String clientId, String token, String uTraceId,Map<String,String> extraParmas) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = SignUtil
                .getDeviceCenterSign(appId, appSecret, timestamp, url, body);
        HashMap<String, String> map = new HashMap<>(12);
        map.put("appId", appId);
        map.put("appVersion", SDKRuntime.getInstance().getAppVersion());
        map.put("apiVersion", "v1");
        map.put("clientId", clientId);
        // For a timestamp t, sequenceId is t followed by 000010, and the same t string is also
        // used in the sign and the timestamp header.
        map.put("sequenceId", timestamp + "000010");
        map.put("accessToken", token);
        map.put("sign", sign);
        map.put("uTraceId", uTraceId);
        map.put("timestamp", timestamp);
        map.put("language", "zh-cn");
        map.put("timezone", "8");
        map.put("Content-Type", "application/json;charset=UTF-8");
        // Extras go in last, so a key such as "language" overrides the built-in value.
        if (extraParmas != null && extraParmas.size() > 0){
            map.putAll(extraParmas);
        }
        headers = map;
        return DeviceCenterRequest.this;
    }


    /**
     * 开始请求
     */
    public final void execute() {

        uSDKLogger.d("HttpRequest DeviceCenterRequestFactory mRequestType = %s", Integer.valueOf(requestType));
        uSDKLogger.d("HttpRequest DeviceCenterRequestFactory mUrl = %s", url);
        // 日志中隐藏访问令牌
        HashMap<String, String> loggedHeaders = headers == null ? null : new HashMap<>(headers);
        if (loggedHeaders != null && loggedHeaders.containsKey("accessToken")) {
            loggedHeaders.put("accessToken", "***");
        }
        uSDKLogger.d("HttpRequest DeviceCenterRequestFactory mHeadMap = %s", loggedHeaders);
        uSDKLogger.d("HttpRequest DeviceCenterRequestFactory mBody = %s", body);
        // 请求：1 为 GET，2 为 POST
        if (requestType == 1) {
            NetworkManager.getNewClient(timeout, TimeUnit.SECONDS, false).get(url, headers, callback);
        } else if (requestType == 2) {
            NetworkManager.getNewClient(timeout, TimeUnit.SECONDS, false).postJson(url, headers, body, callback);
        }
    }
}
