/*
 * Builds and caches one app-wide Retrofit client for the shop host. Its OkHttp client adds JSON,
 * language, token and connection headers to every request, and logs each exchange with tokens and
 * passwords hidden. getRetrofit creates the instance lazily under double-checked locking.
 * onDestroy drops the instance, so the next getRetrofit call builds a fresh one from the current
 * host.
 */
package com.zalbelix.biz.cp.market_new.net;

import android.util.Log;

import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.HostUrlManager;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *  Describe: Retrofit管理
 */

public class RetrofitManager {
    private static final String TAG = "Market_Retrofit-->";

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * built Retrofit.
     */
    private static volatile Retrofit instance;

    /**
     * 连接时长
     */
    private static final long CONNECT_TIMEOUT = 30L;
    private static final long READ_TIMEOUT = 30L;

    private static final long WRITE_TIMEOUT = 30L;

    private RetrofitManager() {
    }

    /**
     * Logs at BODY level, which covers headers and bodies. It is added as a network interceptor,
     * so it runs after the application-level headerInterceptor and sees the headers that
     * interceptor adds.
     */
    private static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        // Skips the accessToken header line and masks password values. For example,
        // password=abc123&x=1 becomes password=***&x=1, and "password":"secret" becomes
        // "password":"***".
        @Override
        public void log(String message) {
            // 不输出 accessToken 请求头
            if (message != null && message.startsWith("accessToken:")) {
                return;
            }
            // 不输出密码（解绑校验的 password 参数、角色信息里的 password 字段）
            Log.e(TAG, "请求->" + message.replaceAll("(password\"?\\s*[=:]\\s*\"?)[^&\",\\s]*", "$1***"));
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);


    // 处理请求Header的拦截器
    private static final Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Rebuilds the URL from the original's own scheme and host, so the path and query pass
            // through unchanged. addHeader appends, so a header already on the request stays
            // alongside the new one. The token is read again on every request.
            Request origin = chain.request();
            Request.Builder builder = origin.newBuilder();
            HttpUrl.Builder hostBuilder = origin.url().newBuilder()
                    .scheme(origin.url().scheme())
                    .host(origin.url().host());

            HttpUrl url = hostBuilder.build();
            Request request = builder
                    .method(origin.method(), origin.body())
                    .url(url)
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .addHeader("language", "zh-cn")
                    .addHeader("accessToken", MarketPref.getLocalToken())
                    .addHeader("Connection", "close").build();
            return chain.proceed(request);
        }
    };
    /**
     * Retrofit实例
     */
    public static Retrofit getRetrofit() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new Retrofit.Builder()
                            .client(createOkHttpClient())
                            .baseUrl(HostUrlManager.getShopHost())
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
        return instance;
    }


    /**
     * 创建OkHttpClient
     */
    private static OkHttpClient createOkHttpClient() {

        // With retryOnConnectionFailure(false), a failed connection comes back as an error instead
        // of being retried silently.
        return new OkHttpClient.Builder()
                .addNetworkInterceptor(loggingInterceptor)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)//设置连接超时时间
                .retryOnConnectionFailure(false)
                .addInterceptor(headerInterceptor)
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .build();

    }

    /**
     * 注销
     */
    public static void onDestroy() {
        // After this, the next getRetrofit call builds a new client and reads
        // HostUrlManager.getShopHost() again; Retrofit objects already handed out keep their old
        // settings.
        if (instance != null) {
            instance = null;
        }
    }
}
