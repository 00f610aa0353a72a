/*
 * Declares the Retrofit endpoints for the clean command, its status and its logs. Each method
 * returns an RxJava Observable, which sends its HTTP request only when subscribed and sends it
 * again for each new subscriber. Single-device calls pass imuCode as a query value, batch calls
 * send imuList as a form field, and history queries post a QueryClearHistoryIno body.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.net_service;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BasePageResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ClearCountBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ClearSystemBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemCleanDataBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ClearHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryClearHistoryIno;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ClearService {

    /**
     * The api/centralized path differs from the web/info paths below, and all of them are resolved
     * against the base URL of the Retrofit instance that builds this interface.
     */
    @GET("api/centralized/command/systemCleaning")
    Observable<ClearSystemBean> systemCleaning(
            @Query("imuCode") String imuCode
    );

    @GET("web/info/getSystemCleanStatus")
    Observable<ClearSystemBean> getSystemCleanStatus(
            @Query("imuCode") String imuCode
    );
    /**
     * This is the same query shape as getSystemCleanStatus and gives the same ClearSystemBean
     * result, but it uses a separate path.
     */
    @GET("web/info/getSystemCleanStatusForInner")
    Observable<ClearSystemBean> getSystemCleanStatusForInner(
            @Query("imuCode") String imuCode
    );
    @FormUrlEncoded
    @POST("web/info/command/cleaningSetup")
    Observable<ResultStringBean> cleaningSetup(
            @Field("imuList") String imuList
    );
    @FormUrlEncoded
    @POST("web/info/command/getCleaningSetupCount")
    Observable<ClearCountBean> getCleaningSetupCount(
            @Field("imuList") String imuList
    );

    /**
     * This method and getCleanHistory take the same body type but map the reply to different
     * result types.
     */
    @POST("web/info/getSystemCleanData")
    Observable<SystemCleanDataBean> getSystemCleanData(
            @Body QueryClearHistoryIno queryClearHistoryIno
    );
    @POST("web/info/getCleanLog")
    Observable<BasePageResultBean<ClearHistoryInfo>> getCleanHistory(
            @Body QueryClearHistoryIno queryClearHistoryIno
    );

}
