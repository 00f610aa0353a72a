/*
 * Wraps the API service obtained from RetrofitManager. Each public static method builds its
 * request arguments, starts the call and hands the outcome to the caller's observer. Every method
 * subscribes with subscribeOn(Schedulers.newThread()), so the network work runs on a fresh thread
 * for each call. Each also uses observeOn(AndroidSchedulers.mainThread()), so the observer's
 * callbacks run on the Android main thread. The class holds no fields and the methods return void,
 * so any cancellation or error reporting happens through the observer passed in. Where the service
 * needs a request body, a new body object is filled first, and optional strings are left unset
 * when TextUtils.isEmpty reports them null or empty.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.net_service;

import android.text.TextUtils;

import com.zalbelix.biz.cp.cloudservermodel.common.CommonBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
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
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 网络请求封装
 */
public class NetRequestUtil {


    /**
     * 获取业主权限接口
     * @param baseObserver
     */
    public static void findProjectIdForOwner(int projectId, String ownerId, int isArrears,
                                             int offline, String startTime, String endTime,
                                             int chargingMethod, String ownerName, NewBaseObserver<BaseResult<List<FindOwnerResult>>> baseObserver) {
        // A new body is built for every call, so filters from one request cannot carry into the
        // next. The int arguments always reach their setters, while each string reaches its setter
        // only when non-empty.
        FindOwnerBody findOwnerBody = new FindOwnerBody();
        findOwnerBody.setProjectId(projectId);
        // TextUtils.isEmpty is true for both null and "", so either one leaves ownerId unset. A
        // string of spaces is not empty, so it is set as is.
        if (!TextUtils.isEmpty(ownerId)) {
            findOwnerBody.setOwnerId(ownerId);
        }
        findOwnerBody.setIsArrears(isArrears);
        findOwnerBody.setOffline(offline);
        // startTime and endTime are checked separately, so a body may carry only one end of the
        // range. No format or ordering check happens here.
        if (!TextUtils.isEmpty(startTime)) {
            findOwnerBody.setStartTime(startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            findOwnerBody.setEndTime(endTime);
        }
        findOwnerBody.setChargingMethod(chargingMethod);
        if (!TextUtils.isEmpty(ownerName)) {
            findOwnerBody.setOwnerName(ownerName);
        }
        // subscribe returns at once. The request runs on a new thread, and baseObserver gets its
        // onNext, onError or onComplete on the main thread, where it may update views directly.
        RetrofitManager.getApiService().findProjectIdForOwner(findOwnerBody).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
    }

    /**
     * 查询是否有未读消息接口
     * @param userId
     * @param baseObserver
     */
    public static void getIsReadAllMessage(String userId,NewBaseObserver<BaseResult<Integer>> baseObserver){
        // userId is forwarded without any check. A null or empty id still starts a request.
        RetrofitManager.getApiService().getIsReadAllMessage(userId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
    }


    /**
     * 获取历史消息列表接口
     * @param userId
     * @param baseObserver
     */
    public static void getMessageList(String userId,NewBaseObserver<BaseResult<List<MsgListResult>>> baseObserver){
        RetrofitManager.getApiService().getMessageList(userId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseObserver);
    }


    /**
     * 获取消息声音开关状态接口
     * @param baseObserver
     */
    public static void isSendMessage(NewBaseObserver<BaseResult<List<MsgBtnStatusResult>>> baseObserver){
        // This is one of the few wrappers here that passes no arguments at all to the service
        // method.
        RetrofitManager.getApiService().isSendMessage()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 标记用户全部已读
     * @param userId
     * @param baseObserver
     */
    public static void updateMsgIsReadAll(String userId,NewBaseObserver<BaseResult<Object>> baseObserver){
        // The observer's payload type is Object, so callers can only tell success from failure,
        // not read typed data.
        RetrofitManager.getApiService().updateMsgIsReadAll(userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 保存消息发声开关类型
     * @param userId
     * @param isSendMessage
     * @param messageWarnType
     * @param baseObserver
     */
    public static void saveSendMessage(String userId,int isSendMessage,int messageWarnType,NewBaseObserver<BaseResult<Object>> baseObserver){
        // All three fields are set on every call, even when userId is null or an int is 0. This
        // differs from the optional strings in findProjectIdForOwner.
        SaveSendMsgBody saveSendMsgBody = new SaveSendMsgBody();
        saveSendMsgBody.setIsSendMessage(isSendMessage);
        saveSendMsgBody.setUserId(userId);
        saveSendMsgBody.setMessageWarnType(messageWarnType);

        RetrofitManager.getApiService().saveSendMessage(saveSendMsgBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取业主抵扣信息接口
     * @param ownerId
     * @param costType
     * @param baseObserver
     */
    public static void findDeductionList(int ownerId, int costType, NewBaseObserver<BaseResult<List<FindDeductionResult>>> baseObserver){
        // Both ids are ints and are always set, so a 0 costType or ownerId is placed in the body
        // like any other value.
        FindDeductionListBody findDeductionListBody = new FindDeductionListBody();
        findDeductionListBody.setOwnerId(ownerId);
        findDeductionListBody.setCostType(costType);
        RetrofitManager.getApiService().findDeductionList(findDeductionListBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取ICCID列表接口
     * @param search
     * @param pageNum
     * @param pageSize
     * @param projectId
     * @param baseObserver
     */
    public static void getICCIDList(String search, int pageNum, int pageSize, long projectId, NewBaseObserver<BaseResult<CCIDList>> baseObserver){
        // The three numbers go to the service as decimal strings; for example, pageNum 1, pageSize
        // 20 and projectId 1005 become "1", "20" and "1005". String.valueOf(long) keeps every
        // digit of a large projectId. search is passed unchanged, including null.
        RetrofitManager.getApiService().getICCIDList(search,String.valueOf(pageNum),String.valueOf(pageSize),String.valueOf(projectId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 通过Imu 查询ICCID
     * @param userId
     * @param imuCode
     * @param baseObserver
     */
    public static void getImuByUserIdAndImu(String userId, String imuCode, NewBaseObserver<BaseResult<List<CCIDList.PageDataBean>>> baseObserver){
        // The result reuses the nested CCIDList.PageDataBean type as the list element, rather than
        // the CCIDList wrapper that getICCIDList delivers.
        RetrofitManager.getApiService().getImuByUserIdAndImu(userId,imuCode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 更新用户登录网关状态
     * @param userId
     * @param baseObserver
     */
    public static void getImuByUserId(String userId,NewBaseObserver<BaseResult<Object>> baseObserver){
        RetrofitManager.getApiService().getImuByUserId(userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 更新用户登录网关状态
     * @param status1
     * @param status2
     * @param baseObserver
     */
    public static void getImuByUserIdTopic(String status1,String status2,NewBaseObserver<BaseResult<Object>> baseObserver){
        // status1 and status2 are passed by position. Both are String, so swapping them at a call
        // site compiles without complaint.
        RetrofitManager.getApiService().getImuByUserIdTopic(status1,status2)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }


    /**
     * 更新消息已读状态
     * @param messageId
     * @param baseObserver
     */
    public static void recordMessageIsRead(String messageId,NewBaseObserver<BaseResult<Object>> baseObserver){
        RetrofitManager.getApiService().recordMessageIsRead(messageId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 更新消息已读状态
     * @param messageId
     * @param imuCode
     * @param baseObserver
     */
    public static void recordMessageIsReadByImu(String messageId,String imuCode,NewBaseObserver<BaseResult<Object>> baseObserver){
        // This is the same call as recordMessageIsRead, with imuCode added as a second argument to
        // the service.
        RetrofitManager.getApiService().recordMessageIsReadByImu(messageId,imuCode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 收费信息查询接口
     * @param projectId
     * @param baseObserver
     */
    public static void queryInfoList(String projectId,NewBaseObserver<BaseResult<QueryInfoResult>> baseObserver){
        // projectId stays a String and goes into the body unchanged. findRechargeByOwer, by
        // contrast, parses it to an int.
        QueryInfoBody queryInfoBody = new QueryInfoBody();
        queryInfoBody.setProjectId(projectId);
        RetrofitManager.getApiService().queryInfoList(queryInfoBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 查询流量信息
     * @param projectId
     * @param baseObserver
     */
    public static void queryLiuLiangInfoList(String projectId,NewBaseObserver<BaseResult<LiuLiangResult>> baseObserver){
        // This method and getProjectChargeInfo pass projectId straight to the service as a String,
        // with no body object.
        RetrofitManager.getApiService().queryLiuLiangInfoList(projectId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 查询项目收费信息
     * @param projectId
     * @param baseObserver
     */
    public static void getProjectChargeInfo(String projectId,NewBaseObserver<BaseResult<ProjectChargeInfoResult>> baseObserver){
        RetrofitManager.getApiService().getProjectChargeInfo(projectId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 查询用户有哪些内机信息
     * @param projectId
     * @param baseObserver
     */
    public static void innerMachines(int projectId,NewBaseObserver<BaseResult<List<InnerMachineResult>>> baseObserver){
        RetrofitManager.getApiService().innerMachines(projectId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 查询内机信息
     * @param projectId
     * @param baseObserver
     */
    public static void innerMachinesByProjectId(long projectId,NewBaseObserver<BaseResult<List<InnerMachineResult>>> baseObserver){
        // innerMachines takes an int projectId, while this method takes a long and calls a
        // different service method. Both deliver a List<InnerMachineResult>.
        RetrofitManager.getApiService().innerMachinesByProjectId(projectId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 接口用法：根据工程ID查询内机设备ID和内机设备系统信息
     * @param projectId
     * @param baseObserver
     */
    public static void getRuleInnerByProjectId(String projectId,NewBaseObserver<BaseResult<List<RuleInnerResult>>> baseObserver){
        // The wrapper's name differs from the service method it calls, which is getRuleAreaInner.
        RetrofitManager.getApiService().getRuleAreaInner(projectId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 查询业主充值清单
     * @param projectId
     * @param chargingMethod
     * @param offline
     * @param ownerId
     * @param startTime
     * @param endTime
     */
    public static void findRechargeByOwer(String projectId,int chargingMethod,int offline,String ownerId,
                                          String startTime,String endTime,NewBaseObserver<BaseResult<List<FindOwnerResult>>> baseObserver){
        FindOwnerBody findOwnerBody = new FindOwnerBody();
        // Integer.parseInt throws NumberFormatException for null, empty, non-numeric or
        // out-of-range input such as "3000000000". The throw happens on the calling thread before
        // any request starts, so baseObserver is never told.
        findOwnerBody.setProjectId(Integer.parseInt(projectId));
        // Only projectId, offline, chargingMethod and the non-empty strings are set here;
        // isArrears and ownerName are not touched. The body is posted to findRechargeByOwner, not
        // findProjectIdForOwner.
        findOwnerBody.setOffline(offline);
        if(!TextUtils.isEmpty(ownerId)){
            findOwnerBody.setOwnerId(ownerId);
        }
        if(!TextUtils.isEmpty(startTime)){
            findOwnerBody.setStartTime(startTime);
        }
        if(!TextUtils.isEmpty(endTime)){
            findOwnerBody.setEndTime(endTime);
        }
        findOwnerBody.setChargingMethod(chargingMethod);
        RetrofitManager.getApiService().findRechargeByOwner(findOwnerBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * 获取查询系统信息
     * @param deviceCode
     * @param baseObserver
     */
    public static void getSystemDetail(String deviceCode,NewBaseObserver<BaseResult<SystemDetailResult>> baseObserver){
        // The wrapper's name differs from the service method it calls, which is
        // getDeviceSystemDetail.
        RetrofitManager.getApiService().getDeviceSystemDetail(deviceCode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * Takes a CommonBaseObserver, not a NewBaseObserver like the other methods. The task id and
     * status are passed through as strings.
     */
    public static void getUpdateOrCancel(String taskId,String status,CommonBaseObserver<BaseResult<String>> baseObserver){
        // The scheduling matches the NewBaseObserver methods, so the CommonBaseObserver also
        // receives its callbacks on the main thread.
        RetrofitManager.getApiService().getUpdateOrCancel(taskId,status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

}
