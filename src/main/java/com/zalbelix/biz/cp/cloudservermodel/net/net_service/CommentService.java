/*
 * Declares Retrofit endpoints under api/centralized. Each returns an RxJava Observable that issues
 * its request only on subscription. Every GET method here takes projectId and systemId as
 * primitive longs, so both values are always written into the query string, and a 0 goes out as
 * "0" instead of being dropped. The POST methods serialise an InnerInfo, QueryInnerInfo or
 * QueryAiInner body with whatever converter the Retrofit instance has. Replies map to
 * ResultStringBean, BaseResultBean, InnerOpenResultBean, InnerListResultBean or
 * SmartModeNumResultBean, depending on the call.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.net_service;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerOpenResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SmartModeNumResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryAiInner;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryInnerInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Several calls share one parameter set. oneTouchSwitchStatus and getOneTouchSwitchStatus both
 * send switchStatus. The smart-flag open and close calls and the two count calls all send model.
 * openSmartFlag and closeSmartFlag also carry sdkId and appId as String query values, and a null
 * one is left out of the URL rather than sent.
 */
public interface CommentService {

    //内机更新开关状态
    @POST("api/centralized/command/batchSetup")
    Observable<ResultStringBean> batchSetup(
            @Body InnerInfo inner
    );

    //内机开关机信息
    @GET("api/centralized/getInnerTotal")
    Observable<InnerOpenResultBean> getInnerTotal(
            @Query("projectId") long projectId,
            @Query("systemId") long systemId
    );

    //内机开关机信息
    @POST("api/centralized/getInnerData/system")
    Observable<InnerListResultBean> getInnerBySystem(
            @Body QueryInnerInfo inner
    );
    /**
     * The path is getInnerBySystem's path plus an /ai segment, and the result type is the same
     * InnerListResultBean, but the body is a QueryAiInner instead of a QueryInnerInfo.
     */
    @POST("api/centralized/getInnerData/system/ai")
    Observable<InnerListResultBean> getAIInnerBySystem(
            @Body QueryAiInner aiInner
    );
    //一键内开关控制(更新)
    @GET("api/centralized/command/oneTouchSwitchStatus")
    Observable<ResultStringBean> oneTouchSwitchStatus(
            @Query("projectId") long projectId,
            @Query("systemId") long systemId,
            @Query("switchStatus") int switchStatus
    );

    //查询一键内开关控制
    @GET("api/centralized/command/getOneTouchSwitchStatus")
    Observable<SmartModeNumResultBean> getOneTouchSwitchStatus(
            @Query("projectId") long projectId,
            @Query("systemId") long systemId,
            @Query("switchStatus") int switchStatus
    );
    //打开智能模式
    @GET("api/centralized/command/openSmartFlag")
    Observable<BaseResultBean> openSmartFlag(
            @Query("projectId") long projectId,
            @Query("systemId") long systemId,
            @Query("sdkId") String sdkId,
            @Query("appId") String appId,
            @Query("model") int model
    );

    //关闭智能模式
    @GET("api/centralized/command/closeSmartFlag")
    Observable<BaseResultBean> closeSmartFlag(
            @Query("projectId") long projectId,
            @Query("systemId") long systemId,
            @Query("sdkId") String sdkId,
            @Query("appId") String appId,
            @Query("model") int model
    );

    //判断智能模式打开数量
    @GET("api/centralized/command/getSmartFlagOpen")
    Observable<SmartModeNumResultBean> getSmartFlagOpen(
            @Query("projectId") long projectId,
            @Query("systemId") long systemId,
            @Query("model") int model
    );

    //判断智能模式关闭机数量
    @GET("api/centralized/command/getSmartFlagClose")
    Observable<SmartModeNumResultBean> getSmartFlagClose(
            @Query("projectId") long projectId,
            @Query("systemId") long systemId,
            @Query("model") int model
    );

    //批量更新内机控制模式
    @GET("api/centralized/controlModel/batchUpdateInnerModel")
    Observable<ResultStringBean> batchUpdateInnerModel(
            @Query("projectId") long projectId,
            @Query("systemId") long systemId,
            @Query("controlMode") int controlMode
    );
}
