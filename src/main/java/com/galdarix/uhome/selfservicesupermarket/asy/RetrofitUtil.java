/*
 * Builds and caches one Retrofit client and offers static request helpers over the CommonServer
 * API. getRetrofit lazily creates an OkHttp client with logging, ten-second timeouts, connection
 * retry and an optional host rewrite read from a system property, then stores the result in a
 * static field. Every helper reads that field through getInstance, so getRetrofit must have run
 * first, as the application class ensures in onCreate. Each helper returns a cold Observable whose
 * request runs on the io scheduler and whose BaseEntity response is delivered on the Android main
 * thread.
 */
package com.galdarix.uhome.selfservicesupermarket.asy;

import android.util.Log;

import com.google.gson.Gson;
import com.galdarix.uhome.selfservicesupermarket.base.CommonServer;
import com.galdarix.uhome.selfservicesupermarket.base.bean.EnergyBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.entity.EquipmentEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.group.entity.EqGroupEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity.DetailEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.entity.MessageEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.entity.MyEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.entity.SceneEntity;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.organization.bean.OrganizationBean;
import com.galdarix.uhome.selfservicesupermarket.util.update.UpdateModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import java.io.IOException;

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
 * 网络连接类.
 */
public class RetrofitUtil {

    /**
     * The shared client. It is null until getRetrofit runs, and null again after onDestroy.
     */
    private static Retrofit instance = null;

    //超时时间（秒）
    private static final int CONNECT_TIMEOUT = 10;
    private static final int READ_TIMEOUT = 10;
    private static final int WRITE_TIMEOUT = 10;

    /**
     * No instances are created; every member is static.
     */
    private RetrofitUtil() {

    }

    /**
     * Drops the cached client so that the next getRetrofit call builds a fresh one. Until then,
     * getInstance returns null, and so does the client lookup in every request helper.
     */
    public static void onDestroy() {
        if (instance != null)
            instance = null;
    }

    /**
     * Only the first call, or the first call after onDestroy, builds the client, and the build
     * runs while holding the class lock.
     */
    public static Retrofit getRetrofit() {
        if (instance == null) {
            synchronized (RetrofitUtil.class) {
                // Each log line from OkHttp is written at error level under the RetrofitUtil->
                // tag, with a fixed prefix.
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {

                        Log.e("RetrofitUtil->", "请求->" + message);

                    }
                });
                //只记录请求行和响应码，避免在日志中输出请求头和请求体中的敏感信息
                interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                // Because the logger is a network interceptor, it sees each request as actually
                // sent, after application interceptors such as the host rewrite below, so logged
                // URLs show the rewritten host. retryOnConnectionFailure lets OkHttp retry some
                // connection failures quietly before onError is reached.
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .addNetworkInterceptor(interceptor)
                        .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                        .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                        .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true);
                // With the setting standin.address every request, the full URLs included, goes
                // to that host:port over plain HTTP.
                final String standIn = System.getProperty("standin.address");
                // Without the property, no rewrite is installed and each request goes to the URL
                // that Retrofit built.
                if (standIn != null) {
                    builder.addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // The value is split at its first colon: localhost:8080 gives host
                            // localhost and port 8080. The scheme becomes http, while the path and
                            // query stay as Retrofit built them.
                            HttpUrl url = request.url().newBuilder().scheme("http")
                                    .host(standIn.substring(0, standIn.indexOf(':')))
                                    .port(Integer.parseInt(standIn.substring(standIn.indexOf(':') + 1))).build();
                            // newBuilder keeps the method, headers and body and replaces only the
                            // URL.
                            return chain.proceed(request.newBuilder().url(url).build());
                        }
                    });
                }
                OkHttpClient httpClient = builder.build();

                // Gson parses responses into the BaseEntity types, and the RxJava2 adapter lets
                // CommonServer methods return an Observable. Because the adapter comes from
                // create(), each call executes synchronously on whichever thread subscribes, which
                // is why the helpers add subscribeOn.
                instance = new Retrofit.Builder()
                        .client(httpClient)
                        .baseUrl("https://service.example/")//正式地址
                        .addConverterFactory(GsonConverterFactory.create(new Gson()))//json解析
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//rxjava2解析
                        .build();


            }
        }


        // Later calls return this same object without rebuilding it.
        return instance;
    }


    /**
     * 获取实例
     */
    public static Retrofit getInstance() {
        // Never builds a client; it returns the field as is. Every helper below calls create on
        // the result, so getRetrofit must have run beforehand.
        return instance;
    }

    public static Observable<BaseEntity<String>> getNetData(String url, Map<String, String> headers, RegisterEntity params) {


        // Pattern shared by the helpers: create the CommonServer proxy, get its Observable, run
        // the request on Schedulers.io() and deliver the result on the main thread, so observer
        // callbacks can touch views. Nothing is sent until subscribe, and each new subscribe sends
        // the request again.
        return getInstance().create(CommonServer.class).getNetData(url, headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取登录信息
    public static Observable<BaseEntity<RegisterEntity>> getUserData(String url, Map<String, String> headers, RegisterEntity params) {
        return getInstance().create(CommonServer.class).getUserData(url, headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取设备列表数据
    public static Observable<BaseEntity<EquipmentEntity>> getEquipmentData(Map<String, String> headers, RegisterEntity params) {
        return getInstance().create(CommonServer.class).getEquipmentList(headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取设备详情数据
    public static Observable<BaseEntity<DetailEntity>> getEquipmentDetail(Map<String, String> headers, RegisterEntity params) {
        return getInstance().create(CommonServer.class).getEquipmentDetail(headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取情景设置信息
    public static Observable<BaseEntity<SceneEntity>> getScene(String url, Map<String, String> headers, RegisterEntity params) {
        // The caller's url is passed unchanged to CommonServer.getScene along with the headers and
        // body; getMessage and getRuleDetailById follow the same shape.
        return getInstance().create(CommonServer.class).getScene(url, headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取我的数据
    public static Observable<BaseEntity<MyEntity>> getMyData(Map<String, String> headers, RegisterEntity params) {
        return getInstance().create(CommonServer.class).getMyData(headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取消息
    public static Observable<BaseEntity<MessageEntity>> getMessage(String url, Map<String, String> headers, RegisterEntity params) {
        return getInstance().create(CommonServer.class).getMessage(url, headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取设备分组列表
    public static Observable<BaseEntity<EqGroupEntity>> getGroupList(Map<String, String> headers, RegisterEntity params) {
        return getInstance().create(CommonServer.class).getGroupList(headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取能耗数据
    public static Observable<BaseEntity<EnergyBean>> getEnergyData(Map<String, String> headers, RegisterEntity params) {
        return getInstance().create(CommonServer.class).getEnergyData(headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取能耗变化趋势数据
    public static Observable<BaseEntity<EnergyBean>> getEnergyTractData(Map<String, String> headers, RegisterEntity params) {
        return getInstance().create(CommonServer.class).getEnergyTractData(headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取温度变化趋势数据
    public static Observable<BaseEntity<EnergyBean>> getTempratureData(Map<String, String> headers, RegisterEntity params) {

        return getInstance().create(CommonServer.class).getTempratureData(headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    //获取状态变化趋势数据
    public static Observable<BaseEntity<EnergyBean>> getStatustrackData(Map<String, String> headers, RegisterEntity params) {

        return getInstance().create(CommonServer.class).getStatustrackData(headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    //获取能耗和变化趋势合并后的数据
    public static Observable<BaseEntity<EnergyBean>> energyAndTrackMergeData(Map<String, String> energy_headers, RegisterEntity params,
                                                                             Map<String, String> track_headers) {
        CommonServer server = getInstance().create(CommonServer.class);
        // Both requests share params but use their own headers. Each call runs synchronously on
        // the subscribing io thread, so merge sends the energy request, waits for it, and only
        // then sends the trend request. On success the observer gets two onNext calls, so
        // onSuccess runs twice. If a request fails, the stream ends with onError and no later
        // request is sent.
        return Observable.merge(server.getEnergyData(energy_headers, params), server.getEnergyTractData(track_headers, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取能耗和温度变化趋势合并后的数据
    public static Observable<BaseEntity<EnergyBean>> energyAndTempratureMergeData(Map<String, String> energy_headers, RegisterEntity params,
                                                                                  Map<String, String> temp_headers) {
        CommonServer server = getInstance().create(CommonServer.class);
        // Follows the same ordering as the method above, with the temperature trend sent second.
        return Observable.merge(server.getEnergyData(energy_headers, params), server.getTempratureData(temp_headers, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取能耗、能耗趋势、温度趋势和状态趋势合并后的数据
    public static Observable<BaseEntity<EnergyBean>> allMergeData(
            Map<String, String> energy_headers,
            Map<String, String> track_headers,
            Map<String, String> temp_headers,
            Map<String, String> stateTrack_headers,
            RegisterEntity params
    ) {
        CommonServer server = getInstance().create(CommonServer.class);
        // Four requests run one after another in the listed order: energy, energy trend,
        // temperature trend and status trend. Each uses its own headers and the shared params. The
        // observer gets up to four onNext calls, and the first failure ends the stream before any
        // later request is sent.
        return Observable.merge(server.getEnergyData(energy_headers, params),
                server.getEnergyTractData(track_headers, params),
                server.getTempratureData(temp_headers, params),
                server.getStatustrackData(stateTrack_headers, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取用户设置的场景数据
    public static Observable<BaseEntity<ScheduleBean>> getRuleDetailById(String url, Map<String, String> headers, RegisterEntity params) {
        return getInstance().create(CommonServer.class).getRuleDetailById(url, headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取组织数据
    public static Observable<BaseEntity<OrganizationBean>> getOrganizationData(Map<String, String> headers, RegisterEntity params) {
        return getInstance().create(CommonServer.class).getOrganizationData(headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //检查更新
    public static Observable<BaseEntity<UpdateModel>> getUpdateData(Map<String, String> headers, RegisterEntity params) {
        return getInstance().create(CommonServer.class).getUpdateData(headers, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
