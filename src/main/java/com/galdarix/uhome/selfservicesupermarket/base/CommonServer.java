/*
 * Declares the HTTP API as Retrofit methods, each a POST that sends a RegisterEntity body with a
 * caller-built header map and yields an Observable of BaseEntity wrapping the typed payload. Seven
 * methods take the endpoint as a @Url argument, so the caller picks the address on each call; the
 * other ten carry a fixed relative path under selfsupermarket/. Calls share no state here. Each
 * returned Observable is cold, so nothing is sent until it is subscribed, and every subscription
 * sends its own request.
 */
package com.galdarix.uhome.selfservicesupermarket.base;

import com.galdarix.uhome.selfservicesupermarket.asy.BaseEntity;
import com.galdarix.uhome.selfservicesupermarket.base.bean.EnergyBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.entity.EquipmentEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.group.entity.EqGroupEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity.DetailEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleGroupBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.entity.MessageEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.entity.MyEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.entity.SceneEntity;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.organization.bean.OrganizationBean;
import com.galdarix.uhome.selfservicesupermarket.util.update.UpdateModel;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 接口: every call posts a RegisterEntity as JSON with the common headers (CommonHttp).
 */
public interface CommonServer {

    @POST
    Observable<BaseEntity<String>> getNetData(@Url String url, @HeaderMap Map<String, String> headers, @Body RegisterEntity params);

    @POST
    Observable<BaseEntity<RegisterEntity>> getUserData(@Url String url, @HeaderMap Map<String, String> headers, @Body RegisterEntity params);

    @POST
    Observable<BaseEntity<SceneEntity>> getScene(@Url String url, @HeaderMap Map<String, String> headers, @Body RegisterEntity params);

    @POST
    Observable<BaseEntity<MessageEntity>> getMessage(@Url String url, @HeaderMap Map<String, String> headers, @Body RegisterEntity params);

    @POST
    Observable<BaseEntity<ScheduleBean>> getRuleDetailById(@Url String url, @HeaderMap Map<String, String> headers, @Body RegisterEntity params);

    /**
     * Same request shape as getRuleDetailById, but the payload is a list of ScheduleBean rather
     * than a single one.
     */
    @POST
    Observable<BaseEntity<List<ScheduleBean>>> getRuleDetailList(@Url String url, @HeaderMap Map<String, String> headers, @Body RegisterEntity params);

    @POST
    Observable<BaseEntity<ScheduleGroupBean>> getScheduleGroupDetailById(@Url String url, @HeaderMap Map<String, String> headers, @Body RegisterEntity params);

    /**
     * The fixed paths have no leading slash, so each is appended after the base URL's path. A
     * leading slash here would instead resolve from the host root and drop the base URL's path.
     */
    @POST("selfsupermarket/device/getDeviceList")
    Observable<BaseEntity<EquipmentEntity>> getEquipmentList(@HeaderMap Map<String, String> headers, @Body RegisterEntity params);

    @POST("selfsupermarket/device/getDevice")
    Observable<BaseEntity<DetailEntity>> getEquipmentDetail(@HeaderMap Map<String, String> headers, @Body RegisterEntity params);

    @POST("selfsupermarket/user/getUserInfo")
    Observable<BaseEntity<MyEntity>> getMyData(@HeaderMap Map<String, String> headers, @Body RegisterEntity params);

    @POST("selfsupermarket/device/getGroupList")
    Observable<BaseEntity<EqGroupEntity>> getGroupList(@HeaderMap Map<String, String> headers, @Body RegisterEntity params);

    /**
     * These four statistics calls all decode into EnergyBean, so that one bean type has to hold
     * the fields of each response.
     */
    @POST("selfsupermarket/statistics/energy")
    Observable<BaseEntity<EnergyBean>> getEnergyData(@HeaderMap Map<String, String> headers, @Body RegisterEntity params);

    @POST("selfsupermarket/statistics/energyTrack")
    Observable<BaseEntity<EnergyBean>> getEnergyTractData(@HeaderMap Map<String, String> headers, @Body RegisterEntity params);

    @POST("selfsupermarket/statistics/temprature")
    Observable<BaseEntity<EnergyBean>> getTempratureData(@HeaderMap Map<String, String> headers, @Body RegisterEntity params);

    @POST("selfsupermarket/statistics/statusTrack")
    Observable<BaseEntity<EnergyBean>> getStatustrackData(@HeaderMap Map<String, String> headers, @Body RegisterEntity params);

    @POST("selfsupermarket/market/getOrgList")
    Observable<BaseEntity<OrganizationBean>> getOrganizationData(@HeaderMap Map<String, String> headers, @Body RegisterEntity params);

    @POST("selfsupermarket/app/checkUpdate")
    Observable<BaseEntity<UpdateModel>> getUpdateData(@HeaderMap Map<String, String> headers, @Body RegisterEntity params);
}
