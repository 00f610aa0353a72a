/*
 * Declares the shop back end's HTTP API as a Retrofit interface. Each method maps to a GET or POST
 * on a path from NetConstant and returns an RxJava2 Observable of BaseEntity<T>. Producing these
 * Observables requires the RxJava2 call adapter and Gson converter that RetrofitManager registers.
 * Retrofit sends nothing until the Observable is subscribed. @Query arguments become URL query
 * parameters, and Retrofit leaves out a parameter whose value is null. @QueryMap entries follow
 * the map's iteration order, so sendCommand takes a LinkedHashMap to keep its parameters in
 * insertion order.
 */
package com.zalbelix.biz.cp.market_new.net.service;

import com.zalbelix.biz.cp.market_new.base.BaseEntity;
import com.zalbelix.biz.cp.market_new.entity.AreasEntity;
import com.zalbelix.biz.cp.market_new.entity.CompanyEntity;
import com.zalbelix.biz.cp.market_new.entity.EquipInfoEntity;
import com.zalbelix.biz.cp.market_new.entity.EquipManagerEntity;
import com.zalbelix.biz.cp.market_new.entity.EquipStateEntity;
import com.zalbelix.biz.cp.market_new.entity.MarketRolesEntity;
import com.zalbelix.biz.cp.market_new.entity.MessageInfoEntity;
import com.zalbelix.biz.cp.market_new.entity.MsgListEntity;
import com.zalbelix.biz.cp.market_new.entity.PanelStateEntity;
import com.zalbelix.biz.cp.market_new.entity.PostParamEntity;
import com.zalbelix.biz.cp.market_new.entity.PostScheduleEntity;
import com.zalbelix.biz.cp.market_new.entity.PostScheduleTaskEntity;
import com.zalbelix.biz.cp.market_new.entity.PostUserBody;
import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;
import com.zalbelix.biz.cp.market_new.entity.ShopDetailEntity;
import com.zalbelix.biz.cp.market_new.entity.ShopDeviceEntity;
import com.zalbelix.biz.cp.market_new.entity.ShopListEntity;
import com.zalbelix.biz.cp.market_new.net.NetConstant;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Most calls, including deletes, unbinds and command sends, are GETs whose ids and values travel
 * in the query string. unBindCheckPwd therefore puts the password into the URL; the logging
 * interceptor's pattern masks the password=... value in logged lines. Only addOrUpdateSchedule,
 * addOrUpdateScheduleTask, bindDevice and updateUserInfo send a JSON body, which Gson serializes
 * from the given entity. The int parameters, such as page numbers and ids, are always sent, while
 * String parameters can be left out by passing null.
 */
public interface MarketService {

    /**
     * 查询公司列表
     */
    //公司列表
    @GET(NetConstant.API_COMPANY_LIST)
    Observable<BaseEntity<List<CompanyEntity>>> getCompanyList();

    //区域列表
    @GET(NetConstant.API_AREA_LIST)
    Observable<BaseEntity<List<AreasEntity>>> getAreasList(@Query("companyId") int companyId);

    //商铺列表
    @GET(NetConstant.API_SHOP_LIST)
    Observable<BaseEntity<ShopListEntity>> getShopList(@QueryMap Map<String, String> map);

    /**
     * Calls the same shop list endpoint as getShopList, but Gson binds the reply into
     * ShopDeviceEntity instead. Each caller decides which shape it reads from the same JSON, and
     * only fields that match the target type are filled.
     */
    @GET(NetConstant.API_SHOP_LIST)
    Observable<BaseEntity<ShopDeviceEntity>> getShopMergeInfo(@QueryMap Map<String, String> map);

    /**
     * Same shop list endpoint, but filtered by a single shopName query parameter; the reply is
     * parsed as ShopListEntity, as in getShopList.
     */
    @GET(NetConstant.API_SHOP_LIST)
    Observable<BaseEntity<ShopListEntity>> getShopSearchList(@Query("shopName") String shopName);

    //商铺详情
    @GET(NetConstant.API_SHOP_DETAIL)
    Observable<BaseEntity<ShopDetailEntity>> getShopDetail(@Query("shopId") String shopId);

    //商铺设备列表
    @GET(NetConstant.API_SHOP_DEVICE_LIST)
    Observable<BaseEntity<List<EquipInfoEntity>>> getShopDeviceList(@Query("shopId") String shopId);

    /**
     * Same endpoint as getShopDeviceList, but the reply's data is bound to a ShopDeviceEntity
     * object instead of a list of EquipInfoEntity. The response shape must therefore fit whichever
     * type the caller chooses.
     */
    @GET(NetConstant.API_SHOP_DEVICE_LIST)
    Observable<BaseEntity<ShopDeviceEntity>> getShopMergeDevice(@Query("shopId") String shopId);

    //所有门店列表
    @GET(NetConstant.API_SHOP_LIST)
    Observable<BaseEntity<ShopListEntity>> getAllShopList();

    //用户信息
    @GET(NetConstant.API_GET_USER_INFO_BY_TOKEN)
    Observable<BaseEntity<MarketRolesEntity>> getUserInfoByToken();

    //设备数量统计
    @GET(NetConstant.API_DEVICE_MANAGER)
    Observable<BaseEntity<EquipManagerEntity>> getEquipmentCount();

    //设备状态
    @GET(NetConstant.API_DEVICE_STATE_LIST)
    Observable<BaseEntity<EquipStateEntity>> getEquipStateList(@Query("dataType") int dataType,
                                                               @Query("pageNum") int pageNum, @Query("pageCount") int pageCount);

    //所有设备列表
    @GET(NetConstant.API_DEVICE_STATE_LIST)
    Observable<BaseEntity<EquipStateEntity>> getAllEquipmentList(@Query("dataType") int dataType,
                                                                 @Query("pageNum") int pageNum, @Query("pageCount") int pageCount);

    //消息列表
    @GET(NetConstant.API_GET_MESSAGE_LIST)
    Observable<BaseEntity<MsgListEntity>> getMessageList(@Query("pageNum") int pageNum, @Query("pageCount") int pageCount);

    //消息详情
    @GET(NetConstant.API_GET_MESSAGE_INFO)
    Observable<BaseEntity<MessageInfoEntity>> getMessageInfo(@Query("id") int msgId);

    //消息已读
    @GET(NetConstant.API_UPDATE_MSG_READ)
    Observable<BaseEntity<Object>> updateMsgRead(@Query("id") int msgId);

    //消息删除
    @GET(NetConstant.API_DELETE_MESSAGE)
    Observable<BaseEntity<Object>> deleteMessage(@Query("ids") String msgIds);

    //设备解绑
    @GET(NetConstant.API_UNBIND_DEVICE)
    Observable<BaseEntity<String>> unBindDevice(@Query("deviceId") String deviceId);

    //设备解绑-验证密码
    @GET(NetConstant.API_UNBIND_CHECK_PWD)
    Observable<BaseEntity<String>> unBindCheckPwd(@Query("password") String pwd);

    //设备状态检测
    @GET(NetConstant.API_REALTIME_DEVICE_INFO)
    Observable<BaseEntity<PanelStateEntity>> getRealTimeDeviceInfo(@Query("mac") String mac);

    //设备控制
    @GET(NetConstant.API_SEND_COMMEND)
    Observable<BaseEntity<String>> sendCommand(@Query("deviceMac") String mac, @QueryMap LinkedHashMap<String, String> map);

    //开关机状态
    @GET(NetConstant.API_SMART_POWER_STATUS)
    Observable<BaseEntity<String>> getSmartPowerStatus(@Query("deviceMac") String mac);

    //批量控制
    @GET(NetConstant.API_GROUP_SEND_CMD)
    Observable<BaseEntity<Map<String, String>>> groupSendCmd(@Query("deviceMacs") String macs, @QueryMap Map<String, String> map);

    //群组定时
    @GET(NetConstant.API_GET_GROUP_SCHEDULE_LIST)
    Observable<BaseEntity<List<ScheduleEntity>>> getGroupScheduleList();

    //单设备定时-定时列表
    @GET(NetConstant.API_GET_SINGLE_SCHEDULE_LIST)
    Observable<BaseEntity<List<ScheduleEntity>>> getScheduleList(@Query("deviceId") String deviceId);

    //群组定时-定时内容
    @GET(NetConstant.API_GET_SCHEDULE_TASK_BY_ID)
    Observable<BaseEntity<List<ScheduleEntity.ScheduleTask>>> getScheduleTaskById(
            @Query("deviceId") String deviceId, @Query("date") long date);

    // 添加/关联定时
    @POST(NetConstant.API_ADD_OR_UPDATE_SCHEDULE)
    Observable<BaseEntity<Object>> addOrUpdateSchedule(@Body PostScheduleEntity postScheduleEntity);

    // 添加/修改定时内容
    @POST(NetConstant.API_ADD_OR_UPDATE_SCHEDULE_TASK)
    Observable<BaseEntity<ScheduleEntity.ScheduleTask>> addOrUpdateScheduleTask(@Body PostScheduleTaskEntity postScheduleTaskEntity);

    // 删除定时内容
    @GET(NetConstant.API_REMOVE_SCHEDULE_TASK)
    Observable<BaseEntity<Object>> deleteTimeTask(@Query("id") int id);

    //单台设备删除定时
    @GET(NetConstant.API_REMOVE_DEV_SCHEDULE)
    Observable<BaseEntity<Object>> removeDevSchedule(@Query("deviceId") String deviceId, @Query("scheduleIds") String scheduleIds);

    //删除群组定时
    @GET(NetConstant.API_REMOVE_SCHEDULE)
    Observable<BaseEntity<Object>> removeSchedule(@Query("scheduleIds") String scheduleIds);

    //删除群组设备
    @GET(NetConstant.API_DELETE_DEVICE_FOR_GROUP_SCHEDULE)
    Observable<BaseEntity<Object>> deleteDeviceForGroup(@Query("deviceId") int deviceId,
                                                        @Query("scheduleId") int scheduleId);

    //群组定时关联设备
    @GET(NetConstant.API_BIND_GROUP_SCHEDULE)
    Observable<BaseEntity<Object>> bindGroupSchedule(@Query("deviceIds") String deviceIds,
                                                     @Query("scheduleId") String scheduleIds);

    //订阅设备
    @GET(NetConstant.API_SUBSCRIBE_DEVICE)
    Observable<BaseEntity<String>> subscribeDevice(@Query("clientId") String clientId);

    //扫码绑定
    @POST(NetConstant.API_BIND_DEVICE)
    Observable<BaseEntity<String>> bindDevice(@Body PostParamEntity paramEntity);

    //用户信息修改
    @POST(NetConstant.API_UPDATE_USER_INFO)
    Observable<BaseEntity<String>> updateUserInfo(@Body PostUserBody userBody);
}
