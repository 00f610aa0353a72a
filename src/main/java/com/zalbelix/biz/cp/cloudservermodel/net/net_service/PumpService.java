/*
 * Declares Retrofit endpoints under api/app, each returning an RxJava Observable that issues its
 * request on subscription. Device lookups take imuCode as a query value, sometimes together with
 * projectId. Queries that need several filters post a QueryHistoryInfo body, and addOperationInfo
 * posts an AddHistoryInfo. projectId is a primitive long, so it is always sent, including 0, while
 * a null imuCode is dropped from the query string.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.net_service;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpDeviceInfoBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpErrorListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpHistoryBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpInnerBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpInnerListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpProjectListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.TempRangeBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.WeatherResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AddHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryHistoryInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PumpService {
    /**
     * This is the only call in this interface with no parameters.
     */
    @GET("api/app/getProjectList")
    Observable<PumpProjectListBean> getPumpProjectList();

    /**
     * This method and getImuInfo send the same imuCode and projectId pair but map the reply to
     * different beans.
     */
    @GET("api/app/getDeviceInfo")
    Observable<PumpDeviceInfoBean> getPumpDeviceInfo(
            @Query("imuCode") String imuCode,
            @Query("projectId") long projectId
    );

    @GET("api/app/getProjectWeather")
    Observable<WeatherResultBean> getProjectWeather(
            @Query("projectId") long projectId
    );

    @GET("api/app/getImuInfo")
    Observable<PumpInnerBean> getImuInfo(
            @Query("imuCode") String imuCode,
            @Query("projectId") long projectId
    );

    /**
     * This method and getImuRealTimeList both yield a PumpInnerListBean, but this one is keyed by
     * projectId and the other by imuCode.
     */
    @GET("api/app/getImuModels")
    Observable<PumpInnerListBean> getImuModels(
            @Query("projectId") long projectId
    );

    @GET("api/app/getImuRealTimeList")
    Observable<PumpInnerListBean> getImuRealTimeList(
            @Query("imuCode") String imuCode
    );

    /**
     * This method and getImuFaultList share QueryHistoryInfo as the body type, but they return
     * PumpHistoryBean and PumpErrorListBean.
     */
    @POST("api/app/getOperationInfo")
    Observable<PumpHistoryBean> getOperationInfo(
            @Body QueryHistoryInfo historyInfo
    );
    /**
     * Posts an AddHistoryInfo and gets back a BaseResultBean rather than a typed data bean.
     */
    @POST("api/app/addOperationInfo")
    Observable<BaseResultBean> addOperationInfo(
            @Body AddHistoryInfo addHistoryInfo
    );
    /**
     * Takes only imuCode; unlike the device lookups above, no projectId is sent with it.
     */
    @GET("api/app/getTempRange")
    Observable<TempRangeBean> getTempRange(
            @Query("imuCode") String imuCode
    );

    @POST("api/app/getImuFaultList")
    Observable<PumpErrorListBean> getImuFaultList(
            @Body QueryHistoryInfo historyInfo
    );
}
