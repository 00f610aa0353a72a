/*
 * Wraps an OkHttpClient to send GET, POST and DELETE requests with form, JSON, multipart or
 * raw-byte bodies, and to download files. Instances are shared per connect timeout and HttpDns
 * flag through getNewClient, which caches them in a synchronized map. delete, deleteJson, get,
 * post, postJson and the NetworkCallback postProtobuffer build a Request and pass it to the
 * asynchronous handRequest. That method checks the response, lets the callback parse it on the
 * OkHttp worker thread, and posts onResponse or onError to the main thread. download, getIpByHost,
 * postFile and the Response-returning postProtobuffer block the calling thread instead, and the
 * raw Callback overload enqueues directly.
 */
package com.galdarix.library.okhttp.api;

import android.os.Handler;
import android.os.Looper;

import com.galdarix.library.common.logger.uSDKLogger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.galdarix.library.okhttp.httpdns.HttpDns;
import com.galdarix.library.okhttp.httpdns.HttpDnsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 记得加入下面三个权限
 * <uses-permission android:name="android.permission.INTERNET"/>
 * <uses-permission android:name="android.permission.READ_EXTERNAL_STORAGE"/>
 * <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"/>
 */
public class NetworkManager {

    /**
     * Body type used by postJson and deleteJson.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Keys come from createCacheKey. WeakHashMap holds its keys weakly, so an entry can be dropped
     * once only the map refers to its key string; a later getNewClient call then builds a fresh
     * client.
     */
    private static final Map<String, NetworkManager> cacheInstances = new WeakHashMap<>();
    /**
     * Bound to the main looper; every NetworkCallback onError and onResponse is posted through it,
     * so those callbacks run on the main thread.
     */
    private Handler mDelivery;
    private OkHttpClient mOkHttpClient;

    /**
     * Only getNewClient constructs instances. Only the connect timeout is set, so read and write
     * timeouts stay at OkHttp defaults. With useHttpDns the client resolves hosts through HttpDns
     * instead of the system resolver.
     */
    private NetworkManager(long connectTimeOut, TimeUnit timeUnit, boolean useHttpDns) {
        OkHttpClient.Builder builder = new OkHttpClient
                .Builder()
                .connectTimeout(connectTimeOut, timeUnit);
        if (useHttpDns) {
            builder.dns(new HttpDns());
        }
        mOkHttpClient = builder.build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Example: 5000 ms with HttpDns gives "5000:1", and without it "5000:0". Locale.ENGLISH keeps
     * the digits ASCII whatever the device locale.
     */
    private static String createCacheKey(long connectTimeOutMills, boolean useDns) {
        return String.format(Locale.ENGLISH, "%d:%d", connectTimeOutMills, useDns ? 1 : 0);
    }

    /**
     * Defaults to resolving through HttpDns.
     */
    public static NetworkManager getNewClient(long connectTimeOut, TimeUnit timeUnit) {
        return getNewClient(connectTimeOut, timeUnit, true);
    }

    public static NetworkManager getNewClient(long connectTimeOut, TimeUnit timeUnit, boolean useHttpDns) {
        // Converting to milliseconds first makes 5 SECONDS and 5000 MILLISECONDS produce the same
        // key "5000:1", so both calls share one instance.
        String key = createCacheKey(timeUnit.toMillis(connectTimeOut), useHttpDns);
        // Holding the map lock across the get and the put makes the check-and-insert atomic, so
        // concurrent callers with the same key receive a single instance.
        synchronized (cacheInstances) {
            NetworkManager instance = cacheInstances.get(key);
            if (instance == null) {
                instance = new NetworkManager(connectTimeOut, timeUnit, useHttpDns);
                cacheInstances.put(key, instance);
            }
            return instance;
        }
    }

    /**
     * Blocks the calling thread. On an IOException such as a connect failure or timeout it logs
     * and returns null. Non-2xx responses are returned as they are, and the caller must null-check
     * the result and close it.
     */
    private Response handRequest(final Request request) {
        try {
            return mOkHttpClient.newCall(request).execute();
        } catch (IOException e) {
            uSDKLogger.e("HttpDns exception<%s>", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * OkHttp runs okHttpCallback on its own dispatcher thread, not on the caller's thread.
     */
    private void handRequest(final NetworkCallback callback, final Request request) {
        Callback okHttpCallback = new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                uSDKLogger.d("handRequest IOException<%s>", e.getMessage());
                // A failed call has no response, so onError receives null as its first argument.
                sendFailResultCallback(null, e, callback);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                uSDKLogger.d("handRequest onResponse<%s>", response);
                try {
                    // A call that was canceled after its response arrived is reported as an error
                    // and is not parsed.
                    if (call.isCanceled()) {
                        sendFailResultCallback(response, new Exception("request canceled"), callback);
                        return;
                    }
                    // isSuccessful means a 2xx code. For example, a 404 reaches onError as
                    // "request failed,error code is 404", together with the unread response.
                    if (!response.isSuccessful()) {
                        int code = response.code();
                        sendFailResultCallback(response,
                                new Exception("request failed,error code is " + code), callback);
                        return;
                    }
                    // With no callback nothing will read the body, so it is closed here to release
                    // the connection.
                    if (callback == null) {
                        response.close();
                        return;
                    }

                    // Parsing runs on the worker thread, so blocking body reads such as
                    // StringCallback's string() stay off the main thread; only the parsed object
                    // is posted.
                    Object object = callback.parseNetworkResponse(response);
                    sendSuccessResultCallback(response, object, callback);
                } catch (Exception e) {
                    // Any exception, including one thrown by parseNetworkResponse, becomes onError
                    // with the same response.
                    sendFailResultCallback(response, e, callback);
                }
            }
        };
        uSDKLogger.d("handRequest <%s>", request.toString());
        mOkHttpClient.newCall(request).enqueue(okHttpCallback);

    }

    private void sendFailResultCallback(final Response response,
                                        final Exception e,
                                        final NetworkCallback callback) {
        if (callback == null) return;
        // Posting defers onError until the main thread finishes its current work.
        mDelivery.post(() -> callback.onError(response, e));
    }

    private void sendSuccessResultCallback(final Response response,
                                           final Object object,
                                           final NetworkCallback callback) {
        if (callback == null) return;
        // By this point the body may already have been consumed by parseNetworkResponse.
        mDelivery.post(() -> callback.onResponse(response, object));
    }

    public void delete(String url, Map<String, String> headermap, Map<String, String> params, NetworkCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headermap != null && !headermap.isEmpty()) {
            // headers() replaces every header on the builder, so the map is the complete header
            // set.
            builder.headers(Headers.of(headermap));
        }
        // With null params DELETE is sent with no body. An empty map sends DELETE with an empty
        // form body.
        if (params != null) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
            builder.delete(body.build());
        } else {
            builder.delete();
        }
        handRequest(callback, builder.build());
    }

    public void deleteJson(String url, Map<String, String> headermap, String json, NetworkCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headermap != null && !headermap.isEmpty()) {
            builder.headers(Headers.of(headermap));
        }
        // With null json DELETE is sent with no body.
        if (json != null) {
            RequestBody body = RequestBody.create(JSON, json);
            builder.delete(body);
        } else {
            builder.delete();
        }
        handRequest(callback, builder.build());
    }

    /**
     * Blocking download. It returns null for a non-2xx response and lets an IOException from the
     * call or from writing propagate. FileOutputStream truncates any existing file of the same
     * name.
     */
    public File download(String url, String destFileDir, String destFileName) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = mOkHttpClient.newCall(request).execute();
        try {
            if (response.isSuccessful()) {
                File file = new File(destFileDir, destFileName);
                InputStream inputStream = response.body().byteStream();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    // Uses an 8 KB buffer, flushing after each chunk.
                    byte[] buffer = new byte[1024 * 8];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        fileOutputStream.flush();
                    }
                } finally {
                    fileOutputStream.close();
                }
                response.body().close();
                return file;
            } else {
                return null;
            }
        } finally {
            // Closes the response even when the file write throws.
            response.close();
        }
    }

    /**
     * Request.Builder defaults to GET, so no method call is needed here.
     */
    public void get(String url, Map<String, String> headermap, NetworkCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headermap != null && !headermap.isEmpty()) {
            builder.headers(Headers.of(headermap));
        }
        handRequest(callback, builder.build());
    }

    public OkHttpClient getClient() {
        return mOkHttpClient;
    }

    public Handler getHandler() {
        return mDelivery;
    }

    /**
     * Blocking query over https to the host in HttpDnsHelper.wsDomain, with the domain and a json
     * return type as query parameters. It returns null on an IOException.
     */
    public Response getIpByHost(String domain) {
        HttpUrl httpUrl = new HttpUrl.Builder().scheme("https")
                .host(HttpDnsHelper.wsDomain)
                .addQueryParameter("ws_domain", domain)
                .addQueryParameter("ws_ret_type", "json")
                .build();
        uSDKLogger.d("HttpDns httpUrl<%s>", httpUrl);
        Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .build();

        return handRequest(request);
    }

    /**
     * 不带文件上传
     */
    public void post(String url, Map<String, String> headermap, Map<String, String> params, NetworkCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headermap != null && !headermap.isEmpty()) {
            builder.headers(Headers.of(headermap));
        }
        // With null params no body is set and the request goes out as GET. An empty map sends a
        // POST with an empty form.
        if (params != null) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
            builder.post(body.build());
        }
        handRequest(callback, builder.build());
    }

    /**
     * Blocking and null on an IOException. With null fileInfo the file is ignored and the request
     * goes out as GET.
     */
    public Response postFile(String url, Map<String, String> header, String fileInfo, File file, MediaType mediaType) {
        Request.Builder builder = new Request.Builder().url(url);
        if (header != null && !header.isEmpty()) {
            builder.headers(Headers.of(header));
        }
        if (fileInfo != null) {
            RequestBody fileBody = RequestBody.create(mediaType, file);
            // Sends two form parts: "file", carrying the file's own name and the given mediaType,
            // and the plain-text "fileInfo".
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)//如果要以表单的形式提交，这个参数一定要加上
                    .addFormDataPart("file", file.getName(), fileBody)
                    .addFormDataPart("fileInfo", fileInfo)
                    .build();
            builder.post(body);
        }

        Request request = builder.build();
        return handRequest(request);
    }

    //------------------------------------------------------ 提交String 到服务器

    /**
     * 不带文件上传的POST请求
     */
    public void postJson(String url, Map<String, String> headermap, String json, NetworkCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headermap != null && !headermap.isEmpty()) {
            builder.headers(Headers.of(headermap));
        }
        // With null json no body is set, so the request is sent as GET.
        if (json != null) {
            RequestBody body = RequestBody.create(JSON, json);
            builder.post(body);
        }
        handRequest(callback, builder.build());
    }

    /**
     * 传入二进制流作为 body
     */
    public Response postProtobuffer(String url, Map<String, String> header, byte[] byteReq, MediaType type) {
        // Blocking. A null byteReq leaves the request as GET. The caller closes the returned
        // Response.
        Request.Builder builder = new Request.Builder().url(url);
        if (header != null && !header.isEmpty()) {
            builder.headers(Headers.of(header));
        }
        if (byteReq != null) {
            RequestBody body = RequestBody.create(type, byteReq);
            builder.post(body);
        }
        Request request = builder.build();
        return handRequest(request);
    }

    /**
     * The raw OkHttp Callback runs on OkHttp's thread with no status check and no main-thread
     * posting. Null or empty bytes are only logged: no request is made and the callback is never
     * called.
     */
    public void postProtobuffer(String url, Map<String, String> header, byte[] byteReq, MediaType type, final Callback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        if (header != null && header.size() > 0) {
            builder.headers(Headers.of(header));
        }
        if (byteReq == null || byteReq.length == 0) {
            uSDKLogger.e("Post proto buffer data empty!");
            return;
        }
        RequestBody body = RequestBody.create(type, byteReq);
        builder.post(body);
        Request request = builder.build();
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 传入二进制流作为 body
     */
    public void postProtobuffer(String url, Map<String, String> header, byte[] byteReq, MediaType type, NetworkCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        if (header != null && !header.isEmpty()) {
            builder.headers(Headers.of(header));
        }
        // A null array sends GET, but a zero-length array still POSTs an empty body, unlike the
        // Callback overload.
        if (byteReq != null) {
            RequestBody body = RequestBody.create(type, byteReq);
            builder.post(body);
        }
        handRequest(callback, builder.build());
    }
}
