/*
 * Builds one shared Retrofit on first use, with an OkHttp client that stamps identity headers on
 * each request, Gson conversion and RxJava2 call adapters, and hands out service proxies from it.
 */
package com.zalbelix.biz.cp.waterplane.net2;

import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the waterplane services at BASE_URL_V1; every call carries the user's access token.
 */
public class RetrofitManager {
    private static Retrofit retrofit;

    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder()
                                .header("appId", "YOUR_APP_ID")
                                .header("accessToken", NetUtils.getAccessToken())
                                .header("appPlatForm", "1");
                        String version = NetUtils.getVersion();
                        // appVersion is sent only when a version is known; header() replaces any
                        // value the request already had.
                        if (version != null) {
                            request.header("appVersion", version);
                        }
                        return chain.proceed(request.build());
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(NetUtils.BASE_URL_V1 + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Each call builds a new proxy, but all proxies share the one client and its interceptor.
     */
    public static <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    public static ApiService getApiService() {
        return create(ApiService.class);
    }
}
