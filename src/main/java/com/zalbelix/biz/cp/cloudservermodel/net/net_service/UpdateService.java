/*
 * Declares one Retrofit GET that sends deviceType and appCode as int query values and maps the
 * reply to an AppVersionBean.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.net_service;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.AppVersionBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateService {

    @GET("app/getCurrentAppInfo")
    Observable<AppVersionBean> getAppVersion(
            @Query("deviceType") int type,
            @Query("appCode") int code
    );

}
