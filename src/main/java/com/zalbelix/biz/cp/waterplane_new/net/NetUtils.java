/*
 * Builds the app's signed POST requests, queues them on the shared Volley queue, and holds the
 * endpoint URLs they target. Callers pass a url, a parameter map and a callback. Relative paths
 * get BASE_URL prepended in every request method except requestFromUrlByJson. Headers carry app
 * identity, the stored access token and a sign built from the url, a seconds timestamp, the body
 * length and that token. Responses are parsed with Gson into a HaierBaseResultBean subtype and
 * routed to onSuccess or onFail; an expired result wipes the token and sends the user back to
 * login. initUrls rebinds many of the non-final URL fields according to isNewer, so it must run
 * again after isNewer changes.
 */
package com.zalbelix.biz.cp.waterplane_new.net;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.ActivityListManager;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.HostUrlManager;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;
import com.zalbelix.biz.cp.waterplane.MyApplication;
import com.zalbelix.biz.cp.waterplane.entity.HeaderBodyEntry;
import com.zalbelix.biz.cp.waterplane.net.MyRequest;
import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net.entity.UpdateResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.HeaderBodyRequestCallback;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.HeaderBodyRequest;
import com.zalbelix.biz.cp.waterplane.utils.Md5Utils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.StatisticsUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import logger.Logger;

import org.json.JSONObject;

public class NetUtils {
    private static final String TAG = "cloudtag";

    /**
     * Prefix that requestFromUrl and the header request methods put before relative paths. standIn
     * runs once, during class initialization, so setting the system property afterwards does not
     * change this value.
     */
    public static final String BASE_URL = standIn("http://203.0.113.10:9002");
    public static final String H5Url = standIn("http://203.0.113.10:9002");

    /**
     * The url with its scheme and host replaced by the stand-in's when the setting
     * "standin.address" (host:port) is set; unset, the url stays as it is.
     */
    public static String standIn(String url) {
        String address = System.getProperty("standin.address");
        if (address == null || address.isEmpty() || url == null) {
            return url;
        }
        // The regex matches the scheme plus everything up to the first slash after the host. Only
        // the path onward survives, and an https url comes back as plain http with the property's
        // host:port in front.
        return url.replaceFirst("^https?://[^/]+", "http://" + address);
    }

    public static final String WPUrl = standIn("http://portal.service.example/energysystem/energy.php");
    /**
     * Both of these append a segment after WPUrl's script path. They are not final, so callers can
     * reassign them.
     */
    public static String WeiBaoUrl = WPUrl + "/wb";
    public static String FaultUrl = WPUrl + "/gz";
    public static final String oldUrl = standIn("http://portal.service.example");

    /**
     * Shortcut with a null parameter map and the network-failure toast enabled. The null map
     * yields a body length of 0 in getSign.
     */
    public static <T extends HaierBaseResultBean> void requestFromUrl(String url, Class<T> classtype, RequestCallback listener) {
        requestFromUrl(url, null, classtype, listener, true);
    }

    /**
     * Same as the five-argument form, with the toast enabled.
     */
    public static <T extends HaierBaseResultBean> void requestFromUrl(String url, Map<String, String> mapParams, Class<T> classtype, RequestCallback listener) {
        requestFromUrl(url, mapParams, classtype, listener, true);
    }

    /**
     * Sends a POST and parses the string response into clz with Gson. Success goes to
     * requestCallback.onSuccess and failures go to onFail. requestCallback is called without a
     * null check, so it must be non-null. showToast only controls the toast on transport errors;
     * the expired-login toast always shows.
     */
    public static <T extends HaierBaseResultBean> void requestFromUrl(final String url, final Map<String, String> mapParams, final Class<T> clz, final RequestCallback requestCallback, final boolean showToast) {
        final StringBuilder urlBuilder = new StringBuilder();
        // Any url containing "http" anywhere is treated as absolute. A relative path such as
        // URL_UPDATE becomes BASE_URL followed by the path. An empty url adds nothing to the
        // builder.
        if (!TextUtils.isEmpty(url) && !url.contains("http")) {
            urlBuilder.append(BASE_URL);
        }
        urlBuilder.append(url);
        // The timestamp is taken once, when the request is built, so the "date" header and the
        // date inside the sign agree even if retries run seconds later.
        final String date = getDate();
        MyRequest request = new MyRequest(REQUEST_METHOD, urlBuilder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Logger.i("requestFromUrl onResponse: " + url + ",params:" + new Gson().toJson(mapParams) + ",result:" + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    T bean = null;
                    try {
                        // Malformed JSON only logs the parse error and leaves bean null, which is
                        // handled below like an unusable response.
                        bean = gson.fromJson(result, clz);
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                    // Both null beans and non-ok results are reported to StatisticsUtils with the
                    // full url, before the callback is chosen.
                    if (null == bean || !bean.isOk()) {
                        StatisticsUtils statisticsUtils = new StatisticsUtils(MyApplication.getContext());
                        statisticsUtils.doOpFailStatistics(urlBuilder.toString(), mapParams, result);
                    }
                    if (null != bean) {
                        // An UpdateResultBean reaches onSuccess even when it is not ok, so the
                        // caller must inspect it. Any other non-ok bean gets onFail with its
                        // retInfo, unless it is expired.
                        if (bean.isOk() || bean instanceof UpdateResultBean) {
                            requestCallback.onSuccess(bean);
                        } else if (!bean.isExpired()) {
                            requestCallback.onFail(bean.getRetInfo());
                        }
                        // An expired result gets no callback from the branch above. If the bean is
                        // ok or an UpdateResultBean and also expired, the caller sees onSuccess
                        // and this logout still runs. The logout clears the token and SDK
                        // preferences, closes every tracked activity and opens the login screen.
                        if (bean.isExpired()) {
                            PreferencesUtils.putString(MyApplication.getContext(), "pref_accessToken", "");
                            ToastUtil.showToast(MyApplication.getContext(), "身份已过期，请重新登录");
                            PreferencesUtils.putString(MyApplication.getContext(), "pref_accessToken","");
                            SDKPref_ sdkPref_ = new SDKPref_(MyApplication.getContext());
                            sdkPref_.clear();
                            ActivityListManager.getInstance().closeAllActivity();
                            // FLAG_ACTIVITY_NEW_TASK is needed because the start uses the
                            // application context rather than an activity.
                            LoginActivity_.intent(MyApplication.getContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                        }
                    } else {
                        // A non-empty body that Gson could not turn into a bean also empties the
                        // stored token before reporting failure.
                        PreferencesUtils.putString(MyApplication.getContext(), "pref_accessToken", "");
                        requestCallback.onFail("数据请求失败，请重试");
                    }
                } else {
                    // An empty response string is counted as an operation failure and reported
                    // with the fixed text "null bean".
                    StatisticsUtils statisticsUtils = new StatisticsUtils(MyApplication.getContext());
                    statisticsUtils.doOpFailStatistics(urlBuilder.toString(), mapParams, result);
                    requestCallback.onFail("null bean");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is absent for errors such as timeouts or no connection. The
                // catch keeps that case from skipping the toast and onFail below, so every
                // transport error still reaches the callback.
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("statusCode:");
                    stringBuilder.append(error.networkResponse.statusCode);
                    stringBuilder.append(";");
                    stringBuilder.append(new String(error.networkResponse.data));
                    Logger.e(stringBuilder.toString());
                    StatisticsUtils statisticsUtils = new StatisticsUtils(MyApplication.getContext());
                    statisticsUtils.doWebFailStatistics(urlBuilder.toString(), mapParams, stringBuilder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (showToast) {
                    ToastUtil.showToast(MyApplication.getContext(), "请求失败，请查看网络设置");
                }
                requestCallback.onFail("请求失败，请查看网络设置");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are rebuilt each time Volley asks for them, so the access token is read
                // at send time, not at call time.
                Map<String, String> headers = new HashMap<>();
                headers.put("appId", "YOUR_APP_ID");
                // the update endpoint expects the numeric version code
                if(URL_UPDATE.equals(url)){
                    headers.put("appVersion", ""+getVersionCode());
                }else{
                    headers.put("appVersion", getVersion());
                }
                // clientId hashes a fresh getDate() value instead of the captured date, so it can
                // differ from the date header by a second.
                headers.put("clientId", Md5Utils.encode(getDate()).toUpperCase());
                headers.put("accessToken", getAccessToken());
                headers.put("date", date);
                headers.put("appPlatForm", "1");
                // The sign uses the url as the caller passed it, relative path included, not the
                // BASE_URL-prefixed address actually requested.
                headers.put("sign", getSign(url, date, mapParams));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The Gson string is built only for the debug log; the caller's map is returned
                // unchanged as the request parameters.
                String params = new Gson().toJson(mapParams);
                Logger.d(urlBuilder.toString() + "========>params:" + params + "");
                return mapParams;
            }
        };
        request.setShouldCache(true);
        // Every request here carries the same tag, so the queue can cancel them all together by
        // "appqueuetag".
        request.setTag("appqueuetag");
        // 10-second initial timeout with Volley's default retry count and backoff multiplier. The
        // JSON and header variants use 5 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        MyApplication.getQueue().add(request);
    }

    /**
     * JSON-body variant of requestFromUrl. The url is used exactly as given, with no BASE_URL
     * prefix, so it must be absolute. The callback may be null here, since every call on it is
     * guarded.
     */
    public static <T extends HaierBaseResultBean> void requestFromUrlByJson(final String url, final Map<String, String> mapParams, final Class<T> clz, final RequestCallback callback, final boolean showToast) {
        final StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url);
        final String date = getDate();
        MyRequest request = new MyRequest(REQUEST_METHOD, urlBuilder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                Logger.i("requestFromUrl onResponse: " + url + ",params:" + new Gson().toJson(mapParams) + ",result:" + result);
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    T bean = null;
                    try {
                        bean = gson.fromJson(result, clz);
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                    if (null == bean || !bean.isOk()) {
                        StatisticsUtils statisticsUtils = new StatisticsUtils(MyApplication.getContext());
                        statisticsUtils.doOpFailStatistics(urlBuilder.toString(), mapParams, result);
                    }
                    // Branch order matters: ok or UpdateResultBean wins first, then expiry, then
                    // the join-activities exception, then failure. A null bean skips the first two
                    // branches and ends in onFail with the generic message.
                    if ((null != bean && bean.isOk()) || bean instanceof UpdateResultBean) {
                        if (null != callback) {
                            callback.onSuccess(bean);
                        }
                    } else if (null != bean && bean.isExpired()) {
                        PreferencesUtils.putString(MyApplication.getContext(), "pref_accessToken", "");
                        ToastUtil.showToast(MyApplication.getContext(), "身份已过期，请重新登录");
                        PreferencesUtils.putString(MyApplication.getContext(), "pref_accessToken","");
                        SDKPref_ sdkPref_ = new SDKPref_(MyApplication.getContext());
                        sdkPref_.clear();
                        ActivityListManager.getInstance().closeAllActivity();
                        LoginActivity_.intent(MyApplication.getContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                    } else {
                        // joining an activity counts as success even when the result is not ok
                        if (null != bean && !TextUtils.isEmpty(url) && url.contains("join") && url.contains("activities")) {
                            if (null != callback) {
                                callback.onSuccess(bean);
                            }
                        } else {
                            if (null != callback) {
                                // Reached for a non-ok, non-expired bean or a null bean. The first
                                // sends its retInfo and the second the generic retry text.
                                callback.onFail(null != bean ? bean.getRetInfo() : "数据请求失败，请重试");
                            }

                        }
                    }
                } else {
                    StatisticsUtils statisticsUtils = new StatisticsUtils(MyApplication.getContext());
                    statisticsUtils.doOpFailStatistics(urlBuilder.toString(), mapParams, result);
                    if (null != callback) {
                        callback.onFail("null bean");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The catch also absorbs a missing networkResponse, so the toast and onFail still
                // run for timeouts.
                try {
                    Logger.e(urlBuilder.toString() + ",params:" + new Gson().toJson(mapParams) + "===>" + volleyError.getMessage());
                    int statusCode = volleyError.networkResponse.statusCode;
                    String es = new String(volleyError.networkResponse.data);
                    StatisticsUtils statisticsUtils = new StatisticsUtils(MyApplication.getContext());
                    statisticsUtils.doWebFailStatistics(urlBuilder.toString(), mapParams, "statusCode:" + statusCode + ";" + es);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (showToast) {
                    ToastUtil.showToast(MyApplication.getContext(), "请求失败，请查看网络设置");
                }
                if (null != callback) {
                    callback.onFail("请求失败，请查看网络设置");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("appId", "YOUR_APP_ID");
                headers.put("appVersion", getVersion());
                headers.put("clientId", Md5Utils.encode(getDate()).toUpperCase());
                headers.put("accessToken", getAccessToken());
                headers.put("date", date);
                // Declared both as a header and through getBodyContentType, so the server sees
                // JSON however it reads the content type.
                headers.put("Content-type", "application/json");
                headers.put("appPlatForm", "1");
                headers.put("sign", getSign(url, date, mapParams));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                new Gson().toJson(mapParams);
                return mapParams;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // A null or empty map sends no body at all rather than "{}". getSign then uses a
                // body length of 0 for it.
                if (null != mapParams && !mapParams.isEmpty()) {
                    JSONObject jsonRequest = new JSONObject(mapParams);
                    Logger.d("getBody: " + jsonRequest.toString());
                    // getBytes() without a charset uses the platform default, which is UTF-8 on
                    // Android.
                    return jsonRequest.toString().getBytes();
                } else {
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json;charset=UTF-8";
            }
        };
        request.setShouldCache(true);
        request.setTag("appqueuetag");
        // Five-second timeout with Volley's default retry count and backoff.
        RetryPolicy policy = new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        MyApplication.getQueue().add(request);
    }


    /**
     * Uses a 5-second timeout with Volley's default retries when the caller gives no policy.
     */
    public static void headerRequest(String url, Map<String, String> mapParams, HeaderBodyRequestCallback headerBodyRequestCallback) {
        headerRequest(url, mapParams, headerBodyRequestCallback, new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Posts through HeaderBodyRequest, so the callback receives a HeaderBodyEntry rather than a
     * parsed bean. It never inspects result codes or handles expiry itself; the callback gets
     * every response that Volley delivers as success.
     */
    public static void headerRequest(String url, final Map<String, String> mapParams, final HeaderBodyRequestCallback callback, RetryPolicy policy) {
        final StringBuilder urlBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(url) && !url.contains("http")) {
            urlBuilder.append(BASE_URL);
        }
        urlBuilder.append(url);
        HeaderBodyRequest request2 = new HeaderBodyRequest(REQUEST_METHOD, urlBuilder.toString(), new HeaderBodyRequest.Listener<HeaderBodyEntry>() {
            @Override
            public void onResponse(HeaderBodyEntry result) {
                // result is dereferenced without a check, so a listener call with a null entry
                // would throw here.
                Logger.i("login,onResponse: " + result.getBody());
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("statusCode:");
                    stringBuilder.append(volleyError.networkResponse.statusCode);
                    stringBuilder.append(";");
                    stringBuilder.append(new String(volleyError.networkResponse.data));
                    Logger.e(stringBuilder.toString());
                    StatisticsUtils statisticsUtils = new StatisticsUtils(MyApplication.getContext());
                    statisticsUtils.doWebFailStatistics(urlBuilder.toString(), mapParams, stringBuilder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != callback) {
                    callback.onFail("请求失败，请查看网络设置");
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only appId, appVersion and clientId are sent: no accessToken, date or sign. This
                // request does not depend on a stored login.
                Map<String, String> headers = new HashMap<>();
                headers.put("appId", "YOUR_APP_ID");
                headers.put("appVersion", getVersion());
                headers.put("clientId", Md5Utils.encode(getDate()).toUpperCase());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String params = new Gson().toJson(mapParams);
                Logger.d(urlBuilder.toString() + "========>params:" + params + "");
                return mapParams;
            }
        };
        // Unlike the requestFromUrl methods, setShouldCache is not called, so Volley's own default
        // applies.
        request2.setTag("appqueuetag");
        request2.setRetryPolicy(policy);
        MyApplication.getQueue().add(request2);
        Logger.d("headerRequest: " + urlBuilder.toString());
    }

    public static void headerRequestJson(String url, Map<String, String> mapParams, HeaderBodyRequestCallback headerBodyRequestCallback) {
        headerRequestJson(url, mapParams, headerBodyRequestCallback, new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Same as headerRequest, but the parameters go out as a UTF-8 JSON object body with JSON
     * content headers.
     */
    public static void headerRequestJson(String url, final Map<String, String> mapParams, final HeaderBodyRequestCallback callback, RetryPolicy policy) {
        final StringBuilder urlBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(url) && !url.contains("http")) {
            urlBuilder.append(BASE_URL);
        }
        urlBuilder.append(url);
        Logger.i("headerRequestJson  url=>:" +urlBuilder.toString() );
        HeaderBodyRequest request2 = new HeaderBodyRequest(REQUEST_METHOD, urlBuilder.toString(), new HeaderBodyRequest.Listener<HeaderBodyEntry>() {
            @Override
            public void onResponse(HeaderBodyEntry result) {
                Logger.i("onResponse: " + result.getBody());
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("statusCode:");
                    stringBuilder.append(volleyError.networkResponse.statusCode);
                    stringBuilder.append(";");
                    stringBuilder.append(new String(volleyError.networkResponse.data));
                    Logger.e(stringBuilder.toString());
                    StatisticsUtils statisticsUtils = new StatisticsUtils(MyApplication.getContext());
                    statisticsUtils.doWebFailStatistics(urlBuilder.toString(), mapParams, stringBuilder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != callback) {
                    callback.onFail("请求失败，请查看网络设置");
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("appId", "YOUR_APP_ID");
                headers.put("appVersion", getVersion());
                headers.put("clientId", Md5Utils.encode(getDate()).toUpperCase());
                headers.put("Content-type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() {
                JSONObject jsonRequest = new JSONObject(mapParams);
                byte[] body = null;
                try {
                    // The charset is named explicitly here. If encoding throws, body stays null
                    // and the request goes out without a body.
                    body = jsonRequest.toString().getBytes("utf-8");
                    Logger.e("body: " + jsonRequest.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return body;
            }

            @Override
            public String getBodyContentType() {
                return "application/json;charset=UTF-8";
            }
        };
        request2.setTag("appqueuetag");
        request2.setRetryPolicy(policy);
        MyApplication.getQueue().add(request2);
        Logger.d("headerRequest: " + urlBuilder.toString());
    }

    /**
     * Plain JsonObjectRequest with the caller's raw listeners. It adds none of the custom headers,
     * no tag and no retry policy, so Volley's defaults apply and a cancel by "appqueuetag" does
     * not reach it.
     */
    public static void headerRequest(String url, Map<String, String> mapParams, Response.Listener listener,
                                     Response.ErrorListener errorListener) {
        StringBuilder urlBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(url) && !url.contains("http")) {
            urlBuilder.append(BASE_URL);
        }
        urlBuilder.append(url);
        // The parameter map becomes the JSON body directly; the response is delivered as a
        // JSONObject to the untyped listener.
        JSONObject jsonRequest = new JSONObject(mapParams);
        JsonObjectRequest request = new JsonObjectRequest(REQUEST_METHOD, urlBuilder.toString(), jsonRequest, listener, errorListener);
        MyApplication.getQueue().add(request);
    }

    public static String getAccessToken() {
        // The token is an empty string when none is stored or after the expiry logout clears it.
        // getSign then signs with an empty token.
        return PreferencesUtils.getString(MyApplication.getContext(), "pref_accessToken", "");
    }

    /**
     * versionName of the installed package. It falls back to "1.0" only when the package manager
     * cannot find its own package.
     */
    public static String getVersion() {
        Context context = MyApplication.getContext();
        String version = "1.0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Numeric versionCode with a fallback of 1. It is sent instead of the name only for
     * URL_UPDATE.
     */
    public static int getVersionCode() {
        Context context = MyApplication.getContext();
        int versionCode = 1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getDate() {
        // Unix time in whole seconds as a decimal string. For example, 1234567 ms divided by 1000
        // truncates to "1234".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 获取用户名
     *
     * @return 用户名
     */
    public static String getUser() {
        return PreferencesUtils.getString(MyApplication.getContext(), "pref_loginName", "");
    }

    /**
     * 获取用户密码
     *
     * @return 用户密码
     */
    public static String getPassword() {
        return PreferencesUtils.getString(MyApplication.getContext(), "pref_passWord", "");
    }

    /**
     * getSign hardcodes "POST", so this method and the signed string must stay in step.
     */
    private static final int REQUEST_METHOD = Request.Method.POST;

    public static String getSign(String url, String date, Map<String, String> mapParams) {
        int bodyLength = getBodyLength(mapParams);
        String accessToken = getAccessToken();
        String user = getUser();
        // The string is "POST", url, date, body length and token concatenated with no separators.
        // For url "/haierV3/app/v1/update", date "1234", a length of 6 and token "t", it hashes
        // "POST/haierV3/app/v1/update12346t". The result is "loginName:digest".
        String md5 = "POST" + url + date + bodyLength + accessToken;
        String digest = Md5Utils.encode(md5);
        return user + ":" + digest;
    }

    public static final String URL_MULTI_DEVICEINFO = "/haierV3/app/v1/multi/deviceInfo";
    public static final String URL_MULTI_FAULTSWARNS = "/haierV3/app/v1/multi/faultsWarns";
    public static final String URL_MULTI_OVERALLFLOORORDER = "/haierV3/app/v1/multi/overallFloorOrder";
    public static final String URL_MULTI_OVERALLORDER = "/haierV3/app/v1/multi/overallOrder";
    public static final String URL_MULTI_REALSTATUS = "/haierV3/app/v1/multi/realStatus";
    public static final String URL_MULTI_TIMER = "/haierV3/app/v1/multi/timer";


    /**
     * Length of the URL-encoded form body: each entry counts as key=value plus a separator.
     */
    public static int getBodyLength(Map<String, String> params) {
        // A null or empty map counts as 0, which matches the empty or absent bodies the request
        // methods send.
        if (null == params || params.isEmpty()) {
            return 0;
        }
        int sum = 0;
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                key = URLEncoder.encode(key, "UTF-8");
                // URLEncoder turns a space into "+" and percent-encodes other reserved bytes, so
                // the count is taken on the encoded form.
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Each entry adds its encoded key and value plus 2 for "=" and "&". For example, {a:
            // "b c"} encodes to "a" and "b+c", giving 1 + 3 + 2 = 6, including a trailing "&".
            sum += key.length() + value.length() + 2;
            builder.append(key + "=" + value + "&");
        }
        return sum;
    }

    public static final String BASE_URL_V1_HOST_TEST = "http://203.0.113.12:8878";
    public static final String BASE_URL_V1_HOST_DEV = "http://203.0.113.11:8878";
    /**
     * Read from HostUrlManager once, at class initialization. The final fields derived from it
     * keep that host even if HostUrlManager later returns another.
     */
    public final static String BASE_URL_V1_HOST = HostUrlManager.getOtherHost();
    public final static String BASE_URL_V1_HOST_PRO = "https://api.service.example";

    public final static String BASE_UC_URL = BASE_URL_V1_HOST;
    /**
     * Most of the "new" endpoints below hang off this versioned prefix.
     */
    public final static String BASE_URL_V1 = BASE_UC_URL + "/v1/app";
    public static final String URL_CHECK_USER = BASE_URL_V1_HOST + "/v1/web/userInfo/getUserStatus";

    /**
     * 登录
     */
    public static String URL_WP_LOGIN = standIn("http://portal.service.example/centralac/api/comment/login");
    /**
     * This initial value is replaced the first time initUrls runs, with neither of the two forms
     * assigned there.
     */
    public static String URL_UC_APPLOGIN = BASE_URL_V1_HOST + "/api/user/login";

    /**
     * 获取验证码
     */
    public static String URL_UC_SEND_VERIFY_CODE = BASE_URL_V1 + "/userInfo/sendCodeForForgetPassword";

    /**
     * 修改手机号
     */
    public static final String URL_UC_CHANGE_PHONENUM = BASE_UC_URL + "/user/changePhoneNum";

    /**
     * 注册
     */
    public static final String URL_UC_REGISTER = BASE_URL_V1_HOST + "/api/user/register";

    /**
     * 修改密码
     */
    public static String URL_UC_CHANGE_PASSWORD = BASE_URL_V1 + "/userInfo/logged/changePassword";

    /**
     * 重置密码
     */
    public static String URL_UC_RESET_PASSWORD = BASE_URL_V1 + "/userInfo/forgetPassword";

    /**
     * 校验验证码
     */
    public static String URL_UC_VERIFY_CODE = BASE_URL_V1 + "/userInfo/checkCode";

    /**
     * 运行数据
     */
    public static String URL_REALSTATUS = BASE_URL_V1 + "/device/logged/realStatus";


    /**
     * 工程安装信息
     */
    public static String URL_PROJECTINFO = BASE_URL_V1 + "/device/logged/projectInfo";

    /**
     * 能耗历史
     */
    public static String URL_ENERGYCOST = BASE_URL_V1 + "/device/logged/energyCost";

    /**
     * 故障和预警
     */
    public static String URL_FAULTSWARNS = BASE_URL_V1 + "/device/logged/faultsWarns";

    /**
     * 设备信息连接
     */
    public static String URL_DEVICEINFO = BASE_URL_V1 + "/device/logged/deviceInfo";

    /**
     * 磁条操作指令
     */
    public static String URL_ORDER = BASE_URL_V1_HOST + "/v1/web/project/logged/magnetic/cmd/";

    /**
     * 升级程序
     */
    public static String URL_UPDATE = "/haierV3/app/v1/update";

    /**
     * 历史操作指令
     */
    public static String URL_OPRECORDS = BASE_URL_V1 + "/device/logged/appToken/opRecords";


    public static String webapps = "/energysystem/energy.php";
    /**
     * Selects between the two URL sets in initUrls. Fields initialized with isNewer use its value
     * at class initialization, which is true; changing it later takes effect only through
     * initUrls.
     */
    public static boolean isNewer = true;
    /**
     * The request methods shown here classify results through the bean's isOk and isExpired; they
     * do not compare against these strings directly.
     */
    public static String RESULT_OK = "000000";
    public static String RESULT_EXPIRED = "10021";
    public static String RESULT_EXPIRED_NEW = "021004";

    /**
     * Reassigns the non-final endpoint fields from isNewer. Each field gets an absolute new-style
     * URL, or an old-style value that is often a relative path. Relative paths get BASE_URL
     * prepended in requestFromUrl, but not in requestFromUrlByJson.
     */
    public static void initUrls() {
        URL_UC_APPLOGIN = isNewer ? BASE_URL_V1 + "/userInfo/login" : BASE_UC_URL + "/user/Info";
        // This second assignment overwrites the one above, so URL_UC_APPLOGIN always ends up as
        // one of these two values.
        URL_UC_APPLOGIN = isNewer ? oldUrl + "/centralac/api/comment/login" : BASE_UC_URL + "/user/Info";
        URL_UC_SEND_VERIFY_CODE = isNewer ? BASE_URL_V1 + "/userInfo/sendCodeForForgetPassword" : BASE_UC_URL + "/user/obtainIdentifyCode";
        URL_UC_RESET_PASSWORD = isNewer ? BASE_URL_V1 + "/userInfo/forgetPassword" : BASE_UC_URL + "/api/user/resetPassword";
        URL_UC_VERIFY_CODE = isNewer ? BASE_URL_V1 + "/userInfo/checkCode" : BASE_UC_URL + "/user/verifyPhoneCode";
        URL_UC_CHANGE_PASSWORD = isNewer ? BASE_URL_V1 + "/userInfo/logged/changePassword" : BASE_UC_URL + "/user/changePassword";
        URL_REALSTATUS = isNewer ? BASE_URL_V1 + "/device/logged/realStatus" : "/haierV3/app/v1/realStatus";
        URL_PROJECTINFO = isNewer ? BASE_URL_V1 + "/device/logged/projectInfo" : "/haierV3/app/v1/projectInfo";
        URL_ENERGYCOST = isNewer ? BASE_URL_V1 + "/device/logged/energyCost" : "/haierV3/app/v1/energyCost";
        URL_FAULTSWARNS = isNewer ? BASE_URL_V1 + "/device/logged/faultsWarns" : "/haierV3/app/v1/faultsWarns";
        URL_DEVICEINFO = isNewer ? BASE_URL_V1 + "/device/logged/deviceInfo" : "/haierV3/app/v1/deviceInfo";
        URL_ORDER = isNewer ? BASE_URL_V1_HOST + "/v1/web/project/logged/magnetic/cmd/" : "/haierV3/app/v1/order";
        // URL_UPDATE is the same in both modes. It must stay equal to the url callers pass,
        // because getHeaders compares the raw url to it to choose versionCode.
        URL_UPDATE = "/haierV3/app/v1/update";
        URL_OPRECORDS = isNewer ? BASE_URL_V1 + "/device/logged/appToken/opRecords" : "/haierV3/app/v1/opRecords";
        URL_ENERGY_DETECTION_APPLY = isNewer ? BASE_URL_V1 + "/device/logged/energyCabinet/threeFree/applyByType" : BASE_UC_URL + "/energyCabinet/threeFree/applyByType";
        URL_ENERGY_DETECTION_PROGRESS = isNewer ? BASE_URL_V1 + "/device/logged/energyCabinet/threeFree/progressByType" : BASE_UC_URL + "/energyCabinet/threeFree/progressByType";
        // The field's initializer always uses the old activities path; only after initUrls with
        // isNewer true does it point at the versioned luck-draw endpoint.
        URL_PRIZE_STATUS_OBTAIN = isNewer ? BASE_URL_V1 + "/activity/logged/luckDraw/content" : BASE_UC_URL + "/activities/luckDraw/content";
        URL_PRIZE_PARTICIPATE = isNewer ? BASE_URL_V1 + "/activity/logged/luckDraw/participate" : BASE_UC_URL + "/activities/luckDraw/participate";
        URL_CHAT_ALLINFO = isNewer ? BASE_URL_V1 + "/chatInfo/logged/user/allInfo" : URL_ENERGY_BASE_URL + "/chat/user/allInfo";
        URL_CHAT_JOIN = isNewer ? BASE_URL_V1 + "/chatInfo/logged/group/join" : URL_ENERGY_BASE_URL + "/chat/group/join";
        URL_CHAT_USERS = isNewer ? BASE_URL_V1 + "/chatInfo/logged/group/users" : URL_ENERGY_BASE_URL + "/chat/group/users";
        URL_CHAT_NICKNAME = isNewer ? BASE_URL_V1 + "/chatInfo/logged/user/nickName" : URL_ENERGY_BASE_URL + "/chat/user/nickName";
        URL_CHAT_UPLOADHEADERIMAGE = isNewer ? BASE_URL_V1 + "/chatInfo/logged/user/uploadHeaderImage" : URL_ENERGY_BASE_URL + "/chat/user/uploadHeaderImage";
    }


    /**
     * 开屏广告
     */
    public static final String URL_OPEN_AD = BASE_URL_V1_HOST + "/openingAdvertising/obtain";


    /**
     * 查询三免未申请产品列表
     */
    public static String URL_ENERGY_DETECTION_APPLY = isNewer ? BASE_URL_V1 + "/device/logged/energyCabinet/threeFree/applyByType" : BASE_UC_URL + "/energyCabinet/threeFree/applyByType";

    /**
     * 免多个检测进度
     */
    public static String URL_ENERGY_DETECTION_PROGRESS = isNewer ? BASE_URL_V1 + "/device/logged/energyCabinet/threeFree/progressByType" : BASE_UC_URL + "/energyCabinet/threeFree/progressByType";

    /**
     * Must stay declared above the chat URL fields whose initializers read it. Moved below them,
     * those simple-name references would be illegal forward references and fail to compile.
     */
    public static final String URL_ENERGY_BASE_URL = BASE_UC_URL;
    /**
     * 无忧检测详情
     */
    public static String URL_ENERGY_DETECTION_DATA = URL_ENERGY_BASE_URL + "/project/%1$s/data";


    /**
     * 无忧检测状态获取
     */
    public static String URL_ENERGY_DETECTION_STATUS = URL_ENERGY_BASE_URL + "/project/%1$s/status";

    /**
     * 无忧检测点赞 及 三免获取未领取提示点数
     */
    public static final String URL_ENERGY_DETECTION_OBTAIN = "http://portal.service.example:8100/CloudPlatform/energyDetection/obtain";

    /**
     * 无忧活动奖券领取状态获取及奖券点数查询
     */
    public static String URL_PRIZE_STATUS_OBTAIN = BASE_UC_URL + "/activities/luckDraw/content";

    /**
     * 用于无忧奖券提交信息参与抽奖接口
     */
    public static String URL_PRIZE_PARTICIPATE = BASE_UC_URL + "/activities/luckDraw/participate";

    private static final String URL_ACTIVITY_BASE_URL = "http://portal.service.example:8100/CloudPlatform";
    public static final String URL_ACTIVITY_LOTTER_LIST = URL_ACTIVITY_BASE_URL + "/activities/list";
    /**
     * Callers replace "{token}" themselves. The resulting url contains both "join" and
     * "activities", so requestFromUrlByJson reports even a non-ok result from it as success.
     */
    public static final String URL_ACTIVITY_LOTTER_PART_IN = URL_ACTIVITY_BASE_URL + "/activities/{token}/join";
    public static final String URL_ACTIVITY_UPLOAD_USER_INFO = URL_ACTIVITY_BASE_URL + "/user/create";


    /**
     * 聊天相关页面
     */
    public static final String URL_OBTAINCHATTOKEN = URL_ACTIVITY_BASE_URL + "/obtainChatToken";

    /**
     * Evaluated with isNewer at class initialization. initUrls reapplies the same choice, so later
     * flips of isNewer need another initUrls call.
     */
    public static String URL_CHAT_ALLINFO = isNewer ? BASE_URL_V1 + "/chatInfo/logged/user/allInfo" : URL_ENERGY_BASE_URL + "/chat/user/allInfo";

    public static String URL_CHAT_JOIN = isNewer ? BASE_URL_V1 + "/chatInfo/logged/group/join" : URL_ENERGY_BASE_URL + "/chat/group/join";

    public static String URL_CHAT_USERS = isNewer ? BASE_URL_V1 + "/chatInfo/logged/group/users" : URL_ENERGY_BASE_URL + "/chat/group/users";
    public static String URL_CHAT_NICKNAME = isNewer ? BASE_URL_V1 + "/chatInfo/logged/user/nickName" : URL_ENERGY_BASE_URL + "/chat/user/nickName";
    public static String URL_CHAT_UPLOADHEADERIMAGE = isNewer ? BASE_URL_V1 + "/chatInfo/logged/user/uploadHeaderImage" : URL_ENERGY_BASE_URL + "/chat/user/uploadHeaderImage";


    public static final String downLoadUrl = "http://files.service.example/eplus";
}
