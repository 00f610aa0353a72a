/*
 * Sends one HTTP request per CustomReqInfo on a worker thread and reports the outcome to an
 * IAccountListener. send opens a connection to target(url), applies the timeouts and headers,
 * writes the body for POST, and reads the reply. It then picks a path: onHttpError for exceptions
 * and non-2xx statuses, onResponseSuccess for raw replies or a UWS retCode of SUCCESS, and
 * onResponseFailed otherwise. The executor is the only shared state, and each request uses its own
 * connection.
 */
package com.galdarix.uhome.account.api;

import android.content.Context;

import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.model.RespCommonModel;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's requests to the user web service with the user's access token. The answer comes
 * back on a worker thread.
 */
public class uAccount {

    private static final uAccount INSTANCE = new uAccount();

    /**
     * Cached pool: idle threads are reused and new ones are started when all are busy; the
     * listener runs on whichever thread handled the request.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private uAccount() {
    }

    public static uAccount getSingleInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once; the request and every listener call happen on the executor.
     */
    public void sendCustomRequest(Context context, CustomReqInfo reqInfo, IAccountListener<String> listener) {
        executor.execute(() -> send(reqInfo, listener));
    }

    private void send(CustomReqInfo reqInfo, IAccountListener<String> listener) {
        String body;
        int status;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(target(reqInfo.getUrl())).openConnection();
            // The timeout is in seconds: the default 15 gives 15000 ms for connecting and another
            // 15000 ms for reading.
            conn.setConnectTimeout(reqInfo.getTimeout() * 1000);
            conn.setReadTimeout(reqInfo.getTimeout() * 1000);
            conn.setRequestMethod(reqInfo.getRequestType().name());
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            if (reqInfo.getToken() != null) {
                conn.setRequestProperty("accessToken", reqInfo.getToken());
            }
            if (reqInfo.getApiVersion() != null) {
                conn.setRequestProperty("apiVersion", reqInfo.getApiVersion());
            }
            // Applied after accessToken and apiVersion, so an entry with either of those names
            // replaces that value.
            if (reqInfo.getHeaders() != null) {
                for (Map.Entry<String, String> e : reqInfo.getHeaders().entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            // Only POST writes a body; a GET sends none, even if a body is set.
            if (reqInfo.getRequestType() == HttpRequestType.POST) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bodyText(reqInfo.getBody()).getBytes(StandardCharsets.UTF_8));
                }
            }
            status = conn.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which may be null; in that
            // case the body is empty.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            body = in == null ? "" : read(in);
        } catch (Exception e) {
            listener.onHttpError(new RespCommonModel("-1", String.valueOf(e.getMessage())));
            return;
        } finally {
            // Also runs after the error callback in the catch; on the normal path, the connection
            // is closed before the status is checked.
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Integer division picks the status class: 204 / 100 = 2 passes. 302 gives 3 and 404 gives
        // 4, and both are reported with the status as the code and the body as the info.
        if (status / 100 != 2) {
            listener.onHttpError(new RespCommonModel(String.valueOf(status), body));
            return;
        }
        // Non-UWS replies skip retCode parsing and hand on the raw body.
        if (reqInfo.isNotUwsType()) {
            listener.onResponseSuccess(body);
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            // A missing retCode does not equal SUCCESS, so the reply counts as failed, with
            // retInfo as the info.
            String retCode = json.optString("retCode");
            if (!RespCommonModel.SUCCESS.equals(retCode)) {
                listener.onResponseFailed(new RespCommonModel(retCode, json.optString("retInfo")));
                return;
            }
            // Hands on the whole body text, not only the payload.
            listener.onResponseSuccess(body);
        } catch (Exception e) {
            listener.onResponseFailed(new RespCommonModel("-1", body));
        }
    }

    /** With the system property standin.address set, requests go to that host over plain HTTP. */
    public static String target(String url) {
        String standIn = System.getProperty("standin.address");
        if (standIn == null || standIn.isEmpty()) {
            return url;
        }
        // Keeps everything from the first slash after :// onward, query included; a url with no
        // such slash gets the path /. An unset or empty property leaves the url unchanged.
        int start = url.indexOf("://");
        int path = url.indexOf('/', start < 0 ? 0 : start + 3);
        return "http://" + standIn + (path < 0 ? "/" : url.substring(path));
    }

    /**
     * null becomes {}, a String is sent verbatim, a Map goes through org.json, and any other
     * object goes through fastjson.
     */
    private static String bodyText(Object body) {
        if (body == null) {
            return "{}";
        }
        if (body instanceof String) {
            return (String) body;
        }
        if (body instanceof Map) {
            return new JSONObject((Map<?, ?>) body).toString();
        }
        return com.alibaba.fastjson.JSON.toJSONString(body);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Stops at end of stream, when read returns -1.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        // Decoded as UTF-8, whatever charset the reply declares.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
