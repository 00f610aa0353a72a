/*
 * Builds Retrofit service proxies for several base URLs, all sharing one lazily built OkHttp
 * client. Each service getter asks HostUrlManager for the current URL, makes it end in '/', and
 * reuses the cached Retrofit for that URL or builds one with Gson and RxJava2 adapters. init
 * should run before the first request so that headerInterceptor can read the token.
 * PersistentCookieStore.init must run before the first service is created, because the client
 * reads the cookie jar only once.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.net_manager;

import android.content.Context;

import com.zalbelix.biz.cp.cloudservermodel.common.BaseConstant;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.ApiService;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.ClearService;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.CommentService;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.PumpService;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.UpdateService;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit管理: one Retrofit a base URL (HostUrlManager picks the URL on every call), all on one
 * OkHttp client that keeps cookies in PersistentCookieStore and sends the stored access token in
 * the "accessToken" header.
 */
public class RetrofitManager {
    /**
     * Applied in seconds to connect, read and write alike.
     */
    private static final long TIMEOUT = 30L;

    /**
     * Application context, null until init. While it is null, headerInterceptor sends an empty
     * accessToken.
     */
    private static Context context;
    private static OkHttpClient client;
    private static final Map<String, Retrofit> retrofits = new HashMap<>();

    private RetrofitManager() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * Each call builds a new proxy for the current host URL. A caller that keeps a proxy won't see
     * a later URL change from HostUrlManager.
     */
    public static ApiService getApiService() {
        return create(HostUrlManager.getHostUrl(), ApiService.class);
    }

    public static CommentService getCommService() {
        return create(HostUrlManager.getHostUrl(), CommentService.class);
    }

    public static ClearService getClearService() {
        return create(HostUrlManager.getClearHost(), ClearService.class);
    }

    public static PumpService getPumpService() {
        return create(HostUrlManager.getPumpHost(), PumpService.class);
    }

    public static UpdateService getUpdateService() {
        return create(HostUrlManager.getUpdateUrl(), UpdateService.class);
    }

    /**
     * Retrofit rejects a base URL without a trailing '/', hence the append. Synchronized, so two
     * threads can't build two Retrofits for one URL or two clients.
     */
    private static synchronized <T> T create(String baseUrl, Class<T> service) {
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(getClient())
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        // Retrofit makes a new dynamic proxy on each call; only the Retrofit itself is cached.
        return retrofit.create(service);
    }

    /**
     * Called only from create, which holds the class lock, so the client is built once and shared
     * by every base URL.
     */
    private static OkHttpClient getClient() {
        if (client == null) {
            // As a network interceptor, this logger sees each request after headerInterceptor has
            // added its headers, which is why the token header line has to be filtered. At BODY
            // level it logs the other headers and the full bodies.
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    // 不输出 accessToken 请求头
                    if (!message.startsWith("accessToken:")) {
                        LogHelper.i(BaseConstant.NET_LOG, message);
                    }
                }
            }).setLevel(HttpLoggingInterceptor.Level.BODY);
            // Read once, when the client is built: if PersistentCookieStore.init hasn't run by
            // then, the client keeps NO_COOKIES for the life of the process.
            CookieJar cookieJar = PersistentCookieStore.getInstance();
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .cookieJar(cookieJar != null ? cookieJar : CookieJar.NO_COOKIES)
                    .addInterceptor(headerInterceptor)
                    .addNetworkInterceptor(logging)
                    .build();
        }
        return client;
    }

    // 请求头: the token of the logged-in user, read on each request
    private static final Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // The token is read from preferences on every request, so a new login takes effect
            // without rebuilding the client.
            String token = context == null ? "" : new SDKPref_(context).accessToken().getOr("");
            Request request = chain.request().newBuilder()
                    .header("accessToken", token)
                    .header("language", "zh-cn")
                    .build();
            // header() replaces any accessToken or language header already on the request, so
            // these values always win.
            return chain.proceed(request);
        }
    };
}
