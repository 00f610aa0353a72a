/*
 * Retrofit interface whose methods each map to one endpoint path, relative to the base URL that
 * RetrofitManager.getApiService gets from HostUrlManager. Every method returns a cold RxJava
 * Observable: nothing is sent until subscription, each subscription sends the request again, and a
 * non-2xx reply arrives as an HttpException error. Requests pass through RetrofitManager's shared
 * client, which adds the accessToken and language headers and the stored cookies. Gson writes
 * @Body objects and leaves out their null fields; @Query values go as their string form, and a
 * null value drops that parameter.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.net_service;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.AreaSearchResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.AreaTreeResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BasePageResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResponseBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.DeviceVersionResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.EnergyTopResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ErrorListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.IndexInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerDeviceResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerOpenResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.LinkAgeDetail;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.LinkAgeResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.LowStandbyBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.MonitorTopBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PriceHistoryBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PriceTypeResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ProductListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ProductTypeResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.RuleAreaResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SmartModeNumResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemDetailBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.TaskListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.TimingInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.UserInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.UserLoginResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.WeatherResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AllLinkAge;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CheckRegisterInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CreateTimingInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ElectricCharge;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.FlowNoticeInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.HistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.LoginBody;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryAiInner;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryDirectBlowInner;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryInnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryLinkRule;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryMobileCheck;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryName;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryPeakInner;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryRuleStatus;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QuerySystemDetail;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QuerySystemHistory;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QuerySystemInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemControlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemDataBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.VrfBody;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.request.FindDeductionListBody;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.request.FindOwnerBody;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.request.QueryInfoBody;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.request.SaveSendMsgBody;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.CCIDList;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.FindDeductionResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.FindOwnerResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.InnerMachineResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.LiuLiangResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.MsgBtnStatusResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.MsgListResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.ProjectChargeInfoResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.QueryInfoResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.RuleInnerResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.SystemDetailResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The cloud platform's main interface (RetrofitManager.getApiService). Objects go as a JSON body,
 * single values as query parameters, named after the values the screens pass.
 */
public interface ApiService {

    //===================用户==========================================//
    //登录
    @POST("api/user/appLogin")
    Observable<UserLoginResultBean> login(@Body LoginBody loginBody);

    //获取用户信息
    @GET("api/user/getUserInfo")
    Observable<UserInfoResultBean> getUserInfo();

    //修改公司、昵称、姓名
    @GET("api/user/updateUserInfo")
    Observable<UserInfoResultBean> updateUserInfo(
            @Query("company") String company,
            @Query("nick") String nick,
            @Query("realName") String realName
    );

    //切换事业线
    @GET("api/user/updateDeviceType")
    Observable<UserInfoResultBean> updateUserInfo(@Query("deviceType") String deviceType);

    //修改头像: the upload type ("headImage") and the image file
    @Multipart
    @POST("api/user/updateUserPortrait")
    Observable<UserInfoResultBean> updateUserPortrait(
            @Part("type") RequestBody type,
            @Part MultipartBody.Part headImage
    );

    //验证原手机号
    @POST("api/user/checkOldPhone")
    Observable<BaseResultBean> checkOldPhone(@Body QueryMobileCheck check);

    //更换为新手机号
    @POST("api/user/checkNewPhone")
    Observable<UserInfoResultBean> checkNewPhone(@Body QueryMobileCheck check);

    //注册校验
    @POST("api/user/registerCheck")
    Observable<BaseResultBean> registerCheck(@Body CheckRegisterInfo checkInfo);

    //修改、重置密码
    @POST("api/user/updatePass")
    Observable<UserInfoResultBean> updatePass(@Body CheckRegisterInfo checkInfo);

    //发送短信验证码
    @GET("api/user/sendVerCode")
    Observable<BaseResultBean> sendForRegister(
            @Query("mobile") String mobile,
            @Query("isPhone") boolean isPhone
    );

    //发送短信验证码（带图片验证码）: the typed image code and the key the image was fetched with
    @GET("api/user/sendVerCode")
    Observable<BaseResultBean> sendForRegister(
            @Query("mobile") String mobile,
            @Query("isPhone") boolean isPhone,
            @Query("imageCode") String imageCode,
            @Query("key") String key
    );

    //发送注销验证码
    @GET("api/user/sendCancelVerCode")
    Observable<BaseResultBean> getCancelVerCode(
            @Query("mobile") String mobile,
            @Query("isPhone") boolean isPhone,
            @Query("imageCode") String imageCode,
            @Query("key") String key
    );

    //图片验证码
    @GET("api/user/getImageCode")
    Observable<ResultStringBean> getImageCode(
            @Query("base64") boolean base64,
            @Query("key") String key
    );

    //注销账号
    @GET("api/user/cancelAccount")
    Observable<BaseResultBean> cancelAccount(
            @Query("mobile") String mobile,
            @Query("code") String code,
            @Query("userId") String userId
    );

    //===================首页==========================================//
    @GET("api/project/getProductType")
    Observable<ProductTypeResultBean> getProductType();

    //项目列表
    @GET("api/project/getProjectList")
    Observable<ProductListResultBean> getProductList();

    /**
     * projectId is a long here but a String in the push and flow-card calls below; both reach the
     * server as the same decimal text.
     */
    @GET("api/project/getWeather")
    Observable<WeatherResultBean> getWeather(@Query("projectId") long projectId);

    //首页概况
    @GET("api/project/getIndexInfo")
    Observable<IndexInfoResultBean> getIndexInfo(@Query("projectId") long projectId);

    //订阅推送
    @POST("api/push/vrfSubscribe")
    Observable<BaseResultBean> vrfSubscribe(@Body VrfBody vrfBody);

    /**
     * Both ids are Strings, so passing null drops that parameter from the URL rather than sending
     * an empty value.
     */
    @GET("api/push/subscribe")
    Observable<BaseResultBean> subscribe(
            @Query("projectId") String projectId,
            @Query("systemId") String systemId
    );

    /**
     * Takes the same parameters as subscribe; only the path differs, so any change to one call's
     * arguments should be made in the other too.
     */
    @GET("api/push/unsubscribe")
    Observable<BaseResultBean> unsubscribe(
            @Query("projectId") String projectId,
            @Query("systemId") String systemId
    );

    //流量卡到期提醒
    @GET("api/project/flowDueNotice")
    Observable<BaseResponseBean<List<FlowNoticeInfo>>> flowDueNotice(@Query("projectId") String projectId);

    //流量卡到期提醒 0已确认 1暂不提醒
    @GET("api/project/dueFlowStatus")
    Observable<BaseResponseBean<Object>> dueFlowStatus(
            @Query("idStr") String idStr,
            @Query("status") String status
    );

    //系统离线状态
    @GET("api/project/getSystemOfflineStatus")
    Observable<BaseResponseBean<Integer>> getSystemOfflineStatus(@Query("projectId") String projectId);

    //项目子账号权限
    @GET("api/project/getProjectManagerType")
    Observable<BaseResponseBean<Integer>> getProjectManagerType(@Query("projectId") String projectId);

    //===================区域集中控制==========================================//
    @GET("api/centralized/area/getInnerTotal")
    Observable<InnerOpenResultBean> getInnerTotal(
            @Query("projectId") long projectId,
            @Query("areaId") long areaId
    );

    /**
     * POST whose body is a QueryInnerInfo written by Gson as JSON; null fields are left out of the
     * JSON.
     */
    @POST("api/centralized/area/getInnerData")
    Observable<InnerListResultBean> getInnerData(@Body QueryInnerInfo innerInfo);

    /**
     * Same response type as getInnerData, but with a QueryAiInner body and the /ai path suffix.
     */
    @POST("api/centralized/area/getInnerData/ai")
    Observable<InnerListResultBean> getAIInnerData(@Body QueryAiInner innerInfo);

    /**
     * Uses the same QueryInnerInfo body as getInnerData, so one filled-in query object can be sent
     * to either path.
     */
    @POST("api/centralized/area/getInnerDataByType")
    Observable<InnerListResultBean> getInnerDataByType(@Body QueryInnerInfo innerInfo);

    /**
     * Returns the same InnerListResultBean as the other inner-data calls, with a QueryPeakInner
     * body on the /peak path.
     */
    @POST("api/centralized/area/getInnerData/peak")
    Observable<InnerListResultBean> getPeakInnerData(@Body QueryPeakInner innerInfo);

    /**
     * Same response type again, with a QueryDirectBlowInner body on the /directBlow path.
     */
    @POST("api/centralized/area/getInnerData/directBlow")
    Observable<InnerListResultBean> getDirectBlowInnerData(@Body QueryDirectBlowInner innerInfo);

    //单个内机控制
    @POST("api/centralized/command/deviceSetup")
    Observable<ResultStringBean> deviceSetup(@Body InnerInfo innerInfo);

    //单个内机控制 (JSON of VrfStateBody, NewFanStateBody or FullHeatStateBody)
    @POST("api/centralized/command/deviceSetup")
    Observable<ResultStringBean> deviceSetup(@Body RequestBody body);

    //区域批量控制
    @POST("api/centralized/area/command/batchSetup")
    Observable<ResultStringBean> batchSetup(@Body InnerInfo innerInfo);

    /**
     * Posts the same InnerInfo body type as deviceSetup and batchSetup, but answers with
     * BaseResultBean rather than ResultStringBean.
     */
    @POST("api/centralized/addOperationRecord")
    Observable<BaseResultBean> addOperationRecord(@Body InnerInfo innerInfo);

    //内机操作历史
    @POST("api/centralized/getCommandHistory")
    Observable<BasePageResultBean<HistoryInfo>> historyCommandData(@Body QueryHistoryInfo queryHistoryInfo);

    /**
     * All three values are primitives, so every parameter is always sent; model goes as the int
     * the caller gives.
     */
    @GET("api/centralized/area/command/getSmartFlagOpen")
    Observable<SmartModeNumResultBean> getSmartFlagOpen(
            @Query("projectId") long projectId,
            @Query("areaId") long areaId,
            @Query("model") int model
    );

    /**
     * Mirrors getSmartFlagOpen on the close path, with the same parameters and result type.
     */
    @GET("api/centralized/area/command/getSmartFlagClose")
    Observable<SmartModeNumResultBean> getSmartFlagClose(
            @Query("projectId") long projectId,
            @Query("areaId") long areaId,
            @Query("model") int model
    );

    /**
     * Takes switchStatus in place of model and returns the same SmartModeNumResultBean as the flag
     * counts.
     */
    @GET("api/centralized/area/command/getOneTouchSwitchStatus")
    Observable<SmartModeNumResultBean> getOneTouchSwitchStatus(
            @Query("projectId") long projectId,
            @Query("areaId") long areaId,
            @Query("switchStatus") int switchStatus
    );

    /**
     * Same parameter set and result as getSmartFlagOpen, on the peak-valley path.
     */
    @GET("api/centralized/area/command/getPeakValleyFlagOpen")
    Observable<SmartModeNumResultBean> getPeakValleyFlagOpen(
            @Query("projectId") long projectId,
            @Query("areaId") long areaId,
            @Query("model") int model
    );

    /**
     * The close counterpart of getPeakValleyFlagOpen, with identical parameters.
     */
    @GET("api/centralized/area/command/getPeakValleyFlagClose")
    Observable<SmartModeNumResultBean> getPeakValleyFlagClose(
            @Query("projectId") long projectId,
            @Query("areaId") long areaId,
            @Query("model") int model
    );

    /**
     * sdkId and appId are Strings, and a null leaves that parameter out; projectId, areaId and
     * model are primitives and always sent.
     */
    @GET("api/centralized/area/command/openSmartFlag")
    Observable<BaseResultBean> openSmartFlag(
            @Query("projectId") long projectId,
            @Query("areaId") long areaId,
            @Query("sdkId") String sdkId,
            @Query("appId") String appId,
            @Query("model") int model
    );

    /**
     * Same parameters as openSmartFlag, on the close path.
     */
    @GET("api/centralized/area/command/closeSmartFlag")
    Observable<BaseResultBean> closeSmartFlag(
            @Query("projectId") long projectId,
            @Query("areaId") long areaId,
            @Query("sdkId") String sdkId,
            @Query("appId") String appId,
            @Query("model") int model
    );

    /**
     * Same five parameters as openSmartFlag, sent to the peak-valley open path.
     */
    @GET("api/centralized/area/command/openPeakValleyFlag")
    Observable<BaseResultBean> openPeakValleyFlag(
            @Query("projectId") long projectId,
            @Query("areaId") long areaId,
            @Query("sdkId") String sdkId,
            @Query("appId") String appId,
            @Query("model") int model
    );

    /**
     * The close counterpart of openPeakValleyFlag, with the same five parameters.
     */
    @GET("api/centralized/area/command/closePeakValleyFlag")
    Observable<BaseResultBean> closePeakValleyFlag(
            @Query("projectId") long projectId,
            @Query("areaId") long areaId,
            @Query("sdkId") String sdkId,
            @Query("appId") String appId,
            @Query("model") int model
    );

    //一键开关机
    @GET("api/centralized/area/command/oneTouchSwitchStatus")
    Observable<ResultStringBean> oneTouchSwitchStatus(
            @Query("projectId") long projectId,
            @Query("areaId") long areaId,
            @Query("switchStatus") int switchStatus
    );

    /**
     * The unit-by-unit counterpart is updateInnerModel below: here projectId and areaId choose the
     * units, there imei and subCode choose one.
     */
    @GET("api/centralized/area/controlModel/batchUpdateInnerModel")
    Observable<ResultStringBean> batchUpdateInnerModel(
            @Query("projectId") long projectId,
            @Query("areaId") long areaId,
            @Query("controlMode") int controlMode
    );

    //单个内机控制模式
    @GET("api/centralized/controlModel/updateInnerModel")
    Observable<ResultStringBean> updateInnerModel(
            @Query("imei") String imei,
            @Query("subCode") String subCode,
            @Query("controlMode") int controlMode
    );

    //内机详情
    @GET("api/centralized/getInnerInfo")
    Observable<InnerInfoResultBean> deviceInfo(
            @Query("imei") String imei,
            @Query("subCode") String subCode,
            @Query("projectId") String projectId
    );

    //内机重命名
    @GET("api/centralized/updateInnerName")
    Observable<ResultStringBean> updateDeviceName(
            @Query("imei") String imei,
            @Query("subCode") String subCode,
            @Query("machineRemarks") String machineRemarks
    );

    //单个内机智能节能
    @GET("api/centralized/command/controlSmartFlag")
    Observable<BaseResultBean> controlSmartFlag(
            @Query("appId") String appId,
            @Query("imei") String imei,
            @Query("sdkId") String sdkId,
            @Query("subCode") String subCode,
            @Query("smartFlag") String smartFlag
    );

    //单个内机峰谷节能
    @GET("api/centralized/command/controlPeakValleyFlag")
    Observable<BaseResultBean> controlPeakValleyFlag(
            @Query("appId") String appId,
            @Query("imei") String imei,
            @Query("sdkId") String sdkId,
            @Query("subCode") String subCode,
            @Query("peakValleyFlag") int peakValleyFlag
    );

    //防直吹数量 {projectId, areaId, model, directBlowing}
    @GET("api/centralized/area/command/getDirectBlowNum")
    Observable<SmartModeNumResultBean> getDirectBlowOpNum(@QueryMap Map<String, String> params);

    //防直吹开关 {projectId, areaId, model, directBlowing}
    @GET("api/centralized/area/command/openOrCloseDirectBlow")
    Observable<BaseResultBean> openOrCloseDirectBlow(@QueryMap Map<String, String> params);

    //===================系统==========================================//
    @POST("api/system/getSystemList")
    Observable<SystemListResultBean> getSystemData(@Body QuerySystemInfo model);

    /**
     * Overloaded with the GET getSystemDetail under api/monitor. Java picks this one when the
     * argument is a QuerySystemDetail. The result type is the same SystemListResultBean that
     * getSystemData returns.
     */
    @POST("api/system/getSystemDetail")
    Observable<SystemListResultBean> getSystemDetail(@Body QuerySystemDetail model);

    //模式锁定
    @POST("api/system/updateBootMode")
    Observable<BaseResponseBean<Object>> updateBootMode(@Body SystemControlModel model);

    //低待机
    @POST("api/system/updateLowStandby")
    Observable<BaseResponseBean<Object>> updateLowStandby(@Body SystemControlModel model);

    //静音
    @POST("api/system/updateMuteOperator")
    Observable<BaseResponseBean<Object>> updateMuteOperator(@Body SystemControlModel model);

    /**
     * Posts SystemControlModel like the three update calls above, but reads an Integer from
     * BaseResponseBean.
     */
    @POST("api/system/getMuteOperatorHistory")
    Observable<BaseResponseBean<Integer>> getMuteOperatorHistory(@Body SystemControlModel model);

    /**
     * The new name travels inside the QueryName body, not as a query value.
     */
    @POST("api/system/updateSystemName")
    Observable<BaseResponseBean<Object>> updateSystemName(@Body QueryName model);

    /**
     * projectId goes as a String query value; the reply is a SystemDataBean.
     */
    @GET("api/system/getAllSystemInfo")
    Observable<SystemDataBean> getAllSystemInfo(@Query("projectId") String projectId);

    /**
     * Paged result; the paging values travel in the QuerySystemHistory body, not in the query
     * string.
     */
    @POST("api/system/getSystemHistory")
    Observable<BasePageResultBean<SystemHistoryInfo>> systemHistoryData(@Body QuerySystemHistory model);

    //===================监控==========================================//
    @GET("api/monitor/getProjectSummary")
    Observable<MonitorTopBean> getProjectSummary(@Query("projectId") long projectId);

    /**
     * Paging goes as the pageNum and pageCount query pair, the same pair used by
     * findFaultByRealTime, getTaskList, searchArea and findPageLogByProjectId.
     */
    @GET("api/monitor/getSystemList")
    Observable<SystemListBean> getSystemList(
            @Query("projectId") long projectId,
            @Query("pageNum") int pageNum,
            @Query("pageCount") int pageCount
    );

    //实时故障
    @GET("api/monitor/findFaultByRealTime")
    Observable<ErrorListBean> findFaultByRealTime(
            @Query("projectId") long projectId,
            @Query("pageNum") int pageNum,
            @Query("pageCount") int pageCount
    );

    /**
     * A call with (long, int, int) arguments selects this overload; systemId and the page pair go
     * as query values.
     */
    @GET("api/monitor/getSystemDetail")
    Observable<SystemDetailBean> getSystemDetail(
            @Query("systemId") long systemId,
            @Query("pageNum") int pageNum,
            @Query("pageCount") int pageCount
    );

    /**
     * systemId is a long query value; the reply is a LowStandbyBean.
     */
    @GET("api/monitor/getLowStandbyStatus")
    Observable<LowStandbyBean> getLowStandbyStatus(@Query("systemId") long systemId);

    //===================智能定时==========================================//
    @GET("api/timing/getTaskList")
    Observable<TaskListResultBean> getTaskList(
            @Query("projectId") long projectId,
            @Query("pageNum") int pageNum,
            @Query("pageCount") int pageCount
    );

    /**
     * One path and one body type, CreateTimingInfo, serve both adding and editing a task.
     */
    @POST("api/timing/addOrEditTiming")
    Observable<ResultStringBean> addOrEditTiming(@Body CreateTimingInfo info);

    /**
     * taskId is the same long id that deleteTask and changeTaskStatus take.
     */
    @GET("api/timing/getTimingInfo")
    Observable<TimingInfoResultBean> getTimingInfo(@Query("taskId") long taskId);

    /**
     * A GET that changes server state, so every new subscription to the returned Observable
     * repeats the delete.
     */
    @GET("api/timing/deleteTask")
    Observable<ResultStringBean> deleteTask(@Query("taskId") long taskId);

    //0启用 1停用
    @GET("api/timing/changeTaskStatus")
    Observable<ResultStringBean> changeTaskStatus(
            @Query("taskId") long taskId,
            @Query("status") String status
    );

    //===================区域==========================================//
    @GET("api/area/getAreaTree")
    Observable<AreaTreeResultBean> getAreaTree(@Query("projectId") long projectId);

    /**
     * Returns InnerDeviceResultBean for the project id given as a long.
     */
    @GET("api/area/getInnerDevices")
    Observable<InnerDeviceResultBean> getInnerDevices(@Query("projectId") long projectId);

    /**
     * Retrofit URL-encodes keyword, and a null keyword leaves the parameter out.
     */
    @GET("api/area/searchArea")
    Observable<AreaSearchResultBean> searchArea(
            @Query("projectId") long projectId,
            @Query("keyword") String keyword,
            @Query("pageNum") int pageNum,
            @Query("pageCount") int pageCount
    );

    /**
     * projectId is an int here but a long in innerMachinesByProjectId; an id above 2147483647
     * can't be passed here without a narrowing cast.
     */
    @GET("api/area/innerMachines")
    Observable<BaseResult<List<InnerMachineResult>>> innerMachines(@Query("projectId") int projectId);

    /**
     * Same element type as innerMachines, with a long projectId.
     */
    @GET("api/area/innerMachinesByProjectId")
    Observable<BaseResult<List<InnerMachineResult>>> innerMachinesByProjectId(@Query("projectId") long projectId);

    //===================智能联动==========================================//
    @POST("api/linkage/getRuleList")
    Observable<LinkAgeResultBean> getLinkAgeRuleList(@Body QueryLinkRule queryLinkRule);

    /**
     * With BaseResponseBean<Object>, Gson fills the data in its generic form: a map, list, String,
     * Double or Boolean, whichever JSON type arrives.
     */
    @POST("api/linkage/updateRuleStatus")
    Observable<BaseResponseBean<Object>> updateRuleStatus(@Body QueryRuleStatus queryRuleStatus);

    /**
     * Returns the same LinkAgeDetail type that saveLinkAgeRule and updateLinkAgeRule post, so a
     * fetched rule can be edited and sent back.
     */
    @GET("api/linkage/getRuleDetail")
    Observable<BaseResponseBean<LinkAgeDetail>> getLinkAgeDetail(@Query("id") String id);

    /**
     * A GET that removes a rule, so resubscribing repeats the request.
     */
    @GET("api/linkage/removeRule")
    Observable<BaseResponseBean<Object>> removeLinkAgeRule(@Query("id") String id);

    /**
     * Same body type as updateLinkAgeRule; the choice between saving and updating is made by which
     * of the two methods is called.
     */
    @POST("api/linkage/saveRule")
    Observable<BaseResponseBean<Object>> saveLinkAgeRule(@Body LinkAgeDetail linkAgeDetail);

    /**
     * Posts a LinkAgeDetail to the update path; the reply data is Gson's generic Object form.
     */
    @POST("api/linkage/updateRule")
    Observable<BaseResponseBean<Object>> updateLinkAgeRule(@Body LinkAgeDetail linkAgeDetail);

    //联动类型
    @GET("api/linkage/getAllLinkage")
    Observable<BaseResponseBean<List<AllLinkAge>>> getAllLinkAge();

    /**
     * projectId is a String here, while getAreaTree takes a long.
     */
    @GET("api/linkage/getRuleAreaTree")
    Observable<RuleAreaResultBean> getRuleAreaTree(@Query("projectId") String projectId);

    /**
     * A list of RuleInnerResult inside BaseResult; Gson fills only the fields whose keys appear in
     * the JSON.
     */
    @GET("api/linkage/getRuleAreaInner")
    Observable<BaseResult<List<RuleInnerResult>>> getRuleAreaInner(@Query("projectId") String projectId);

    //===================能耗、电价==========================================//
    @GET("api/energy/getTopData")
    Observable<EnergyTopResultBean> getTopData(@Query("projectId") long projectId);

    /**
     * projectId as a long; the reply is a PriceTypeResultBean.
     */
    @GET("api/energy/price/findByProjectId")
    Observable<PriceTypeResultBean> findByProjectId(@Query("projectId") long projectId);

    /**
     * The whole ElectricCharge goes as one JSON body; null fields are left out.
     */
    @POST("api/energy/price/saveOrUpdate")
    Observable<BaseResultBean> saveOrUpdate(@Body ElectricCharge electricCharge);

    /**
     * Paged with the pageNum and pageCount query pair.
     */
    @GET("api/energy/price/findPageLog")
    Observable<PriceHistoryBean> findPageLogByProjectId(
            @Query("projectId") long projectId,
            @Query("pageNum") int pageNum,
            @Query("pageCount") int pageCount
    );

    //===================网关版本==========================================//
    //{projectId, systemId, pageNum, pageCount}
    @GET("api/ota/getDeviceVersionList")
    Observable<DeviceVersionResultBean> getDeviceVersionList(@QueryMap Map<String, String> queryMap);

    /**
     * imuCode goes as a query value; the reply holds one SystemDetailResult, whose id and status
     * are strings.
     */
    @GET("api/ota/getSystemDetail")
    Observable<BaseResult<SystemDetailResult>> getDeviceSystemDetail(@Query("imuCode") String imuCode);

    //确认或取消升级
    @GET("api/ota/updateOrCancel")
    Observable<BaseResult<String>> getUpdateOrCancel(
            @Query("taskId") String taskId,
            @Query("status") String status
    );

    //===================收费服务==========================================//
    @POST("api/charge/findOwnerList")
    Observable<BaseResult<List<FindOwnerResult>>> findProjectIdForOwner(@Body FindOwnerBody findOwnerBody);

    /**
     * Same body and result types as findProjectIdForOwner; only the path differs.
     */
    @POST("api/charge/findRechargeByOwner")
    Observable<BaseResult<List<FindOwnerResult>>> findRechargeByOwner(@Body FindOwnerBody findOwnerBody);

    /**
     * List of FindDeductionResult, whose amount and rechargeBalance are boxed Doubles and may be
     * null.
     */
    @POST("api/charge/findDeductionList")
    Observable<BaseResult<List<FindDeductionResult>>> findDeductionList(@Body FindDeductionListBody findDeductionListBody);

    /**
     * Posts projectId inside a QueryInfoBody JSON body, while queryLiuLiangInfoList and
     * getProjectChargeInfo send it as a query value.
     */
    @POST("api/charge/queryChargeSetting")
    Observable<BaseResult<QueryInfoResult>> queryInfoList(@Body QueryInfoBody queryInfoBody);

    /**
     * GET with projectId in the query; the reply is parsed into LiuLiangResult and its nested
     * ladder or timeRange beans.
     */
    @GET("api/charge/queryPrice")
    Observable<BaseResult<LiuLiangResult>> queryLiuLiangInfoList(@Query("projectId") String projectId);

    /**
     * projectId as a String query value; the reply is a ProjectChargeInfoResult inside BaseResult.
     */
    @GET("api/charge/getProjectChargeInfo")
    Observable<BaseResult<ProjectChargeInfoResult>> getProjectChargeInfo(@Query("projectId") String projectId);

    //===================消息==========================================//
    //0全部已读 1有未读
    @GET("api/message/getUnreadState")
    Observable<BaseResult<Integer>> getIsReadAllMessage(@Query("userId") String userId);

    /**
     * List of MsgListResult for the given userId.
     */
    @GET("api/message/getMessageList")
    Observable<BaseResult<List<MsgListResult>>> getMessageList(@Query("userId") String userId);

    /**
     * Takes no arguments: the request carries only what the shared client adds, namely the
     * accessToken and language headers and any cookies.
     */
    @GET("api/message/getSoundSetting")
    Observable<BaseResult<List<MsgBtnStatusResult>>> isSendMessage();

    /**
     * A GET that changes read state, so each subscription resends it.
     */
    @GET("api/message/readAll")
    Observable<BaseResult<Object>> updateMsgIsReadAll(@Query("userId") String userId);

    /**
     * The SaveSendMsgBody goes as JSON, and the reply data is Gson's generic Object form.
     */
    @POST("api/message/saveSoundSetting")
    Observable<BaseResult<Object>> saveSendMessage(@Body SaveSendMsgBody saveSendMsgBody);

    /**
     * messageId is a String, and null leaves the parameter out.
     */
    @GET("api/message/read")
    Observable<BaseResult<Object>> recordMessageIsRead(@Query("messageId") String messageId);

    /**
     * Same path family as recordMessageIsRead, with imuCode added as a second query value.
     */
    @GET("api/message/readByImu")
    Observable<BaseResult<Object>> recordMessageIsReadByImu(
            @Query("messageId") String messageId,
            @Query("imuCode") String imuCode
    );

    //===================流量卡==========================================//
    @GET("api/sim/getICCIDList")
    Observable<BaseResult<CCIDList>> getICCIDList(
            @Query("search") String search,
            @Query("pageNum") String pageNum,
            @Query("pageSize") String pageSize,
            @Query("projectId") String projectId
    );

    /**
     * The element type is the nested CCIDList.PageDataBean, the same type the paged getICCIDList
     * returns inside its CCIDList.
     */
    @GET("api/sim/getICCIDByImu")
    Observable<BaseResult<List<CCIDList.PageDataBean>>> getImuByUserIdAndImu(
            @Query("userId") String userId,
            @Query("imuCode") String imuCode
    );

    //用户网关的未读提醒
    @GET("api/sim/getImuByUserId")
    Observable<BaseResult<Object>> getImuByUserId(@Query("userId") String userId);

    /**
     * Like getImuByUserId, but with a topic query value; the reply data stays in Gson's generic
     * Object form.
     */
    @GET("api/sim/getImuByUserIdTopic")
    Observable<BaseResult<Object>> getImuByUserIdTopic(
            @Query("userId") String userId,
            @Query("topic") String topic
    );
}
