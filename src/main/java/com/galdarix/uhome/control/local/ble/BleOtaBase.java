/*
 * Handles Bluetooth over-the-air (OTA) firmware updates for BLE control services. It can start or
 * end a sub-device upgrade and query that sub-device's upgrade info. It also relays firmware
 * lookups, upgrade-state reports and cloud posts to FotaService. Each local operation builds a
 * request that carries module "ble", the SDK token and the inherited mSDKBaseNativeService as
 * sender. It sends the request through BusinessCenter with a timeout and turns the reply into a
 * uSDKError or a DTO for the caller. Upgrade states are submitted to the cloud first, and only a
 * failed submission is also pushed through CloudDispatcher.
 */
package com.galdarix.uhome.control.local.ble;

import com.galdarix.library.sumhttp.callback.IResponseCallback;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.cloud.api.FOTAInfo;
import com.galdarix.uhome.control.cloud.notify.CloudDispatcher;
import com.galdarix.uhome.control.cloud.ota.FotaService;
import com.galdarix.uhome.control.local.json.ControlBaseProtocol;
import com.galdarix.uhome.control.local.json.req.EndDeviceBleOtaReq;
import com.galdarix.uhome.control.local.json.req.GetBleOtaInfoReq;
import com.galdarix.uhome.control.local.json.req.StartDeviceBleOtaReq;
import com.galdarix.uhome.control.local.json.resp.EndDeviceBleOtaResp;
import com.galdarix.uhome.control.local.json.resp.GetBleOtaInfoResp;
import com.galdarix.uhome.control.local.model.BleOtaDto;
import com.galdarix.uhome.control.local.model.EncryptionAlgorithm;
import com.galdarix.uhome.control.local.model.GetBleOtaInfoDto;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.SimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.thread.BusinessCenter;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;

import java.util.Map;

/**
 * Loading this class runs ControlBaseProtocol.registerBLE() once, and the language runs it before
 * any subclass such as LocalBleControlService is initialized or constructed.
 */
public abstract class BleOtaBase extends BaseControlService {

    static {
        // ensure inner protocol loaded
        ControlBaseProtocol.registerBLE();
    }


    /**
     * 查询FOTA固件信息
     *
     * @param devId   要查询的控制设备ID
     * @param iotId   要查询的控制设备IotId
     * @param iCallback 回调结果
     */
    public void queryFotaInfo(final String devId, final int iotId, final ICallback<FOTAInfo> iCallback) {
        FotaService.checkFotaInfo(devId, iotId, iCallback);
    }

    /**
     * 上报OTA状态
     *
     * @param devId       设备ID
     * @param bleDeviceId 子设备ID
     * @param session     升级任务
     * @param state       状态
     */
    public void reportOtaState(String devId, String bleDeviceId, int session, final int state) {
        // The fallback callback sends the state and session through
        // CloudDispatcher.notifyFotaStatus only when the cloud submission reports an error; a
        // successful submission produces no local notification.
        requestOta(devId, bleDeviceId, session, state, error -> reportOtaFailure(devId, state, session, error));
    }

    private static void reportOtaFailure(String devId, int state, int session, uSDKError error) {
        // The error counts as a failure by code alone, so any code other than the OK code triggers
        // the notification whatever its kind.
        if (uSDKError.RET_USDK_OK.getCode() != error.getCode()) {
            CloudDispatcher.getInstance().notifyFotaStatus(devId, state, session);
        }
    }

    /**
     * Public so a caller can submit a state with its own callback instead of the CloudDispatcher
     * fallback that reportOtaState attaches.
     */
    public void requestOta(String devId, String bleDeviceId, int session, final int state, final SimpleCallback callback) {
        FotaService.submitUpgradeStatus(devId, bleDeviceId, session, state, callback);
    }

    /**
     * 开启子设备升级任务
     *
     * @param bleOtaDto 蓝牙OTA参数
     */
    public void startBleOta(BleOtaDto bleOtaDto, SimpleCallback callback) {
        StartDeviceBleOtaReq req = new StartDeviceBleOtaReq();
        req.setDevId(bleOtaDto.getDevId());
        req.setBleDevId(bleOtaDto.getBleDevId());
        req.setModule("ble");
        req.setSession(bleOtaDto.getSession());
        req.setOtaFilePath(bleOtaDto.getTargetFile());
        req.setNativeSender(mSDKBaseNativeService);
        req.setProtocol(bleOtaDto.getProtocol());
        req.setSecurityKey(bleOtaDto.getSecurityKey());
        req.setKey(bleOtaDto.getKey());
        // The DTO's key algorithm value is converted through EncryptionAlgorithm.fromValue, and
        // the request carries that enum's code rather than the raw DTO value.
        req.setKeyAlg(EncryptionAlgorithm.fromValue(bleOtaDto.getKeyAlg()).getCode());
        req.setKeyLen(bleOtaDto.getKeyLen());
        req.setToken(SDKRuntime.getInstance().getToken());
        req.setIsOtaResume(bleOtaDto.isOtaResume());
        // A positive element address is sent as its decimal text and anything else as an empty
        // string, e.g. 5 gives "5" while 0 or -1 gives "".
        req.setElementAddr(bleOtaDto.getElementAddr()>0? String.valueOf(bleOtaDto.getElementAddr()) : "");

        // Sent with timeout 60, the same value getBleOtaInfo uses; the reply goes to
        // onStartOtaResp.
        BusinessCenter.newInstance().sendRequest(req, 60, resp -> onStartOtaResp(callback, resp));
    }

    private static void onStartOtaResp(SimpleCallback callback, BasicResp resp) {
        // Unlike onEndOtaResp there is no null check here, so startBleOta needs a non-null
        // callback.
        callback.onCallback(ErrorUtil.resp2Error(resp));
    }

    /**
     * 结束蓝牙OTA
     *
     * @param devId 目标设备SN
     */
    public void endBleOta(String devId, SimpleCallback callback) {
        EndDeviceBleOtaReq endReq = new EndDeviceBleOtaReq();
        endReq.setModule("ble");
        endReq.setToken(SDKRuntime.getInstance().getToken());
        endReq.setDevId(devId);
        endReq.setNativeSender(mSDKBaseNativeService);
        // endBleOta uses a shorter timeout of 15, and its request carries only module, token,
        // device id and sender.
        BusinessCenter.newInstance().sendRequest(endReq, 15, resp -> onEndOtaResp(callback, resp));
    }

    private static void onEndOtaResp(SimpleCallback callback, BasicResp resp) {
        // The reply is cast to EndDeviceBleOtaResp before conversion, so this handler expects that
        // response type; a null callback is allowed and the result is then dropped.
        uSDKError error = ErrorUtil.resp2Error((EndDeviceBleOtaResp) resp);
        if (callback != null) {
            callback.onCallback(error);
        }
    }

    /**
     * 获取蓝牙子设备升级信息
     *
     * @param sn                 设备SN
     * @param bleDeviceId        子设备ID
     * @param ota_protocol       升级协议
     * @param security_key       鉴权key
     * @param options            元素地址
     * @param active_connection  网络/主动连接
     * @param callback           回调
     */
    public void getBleOtaInfo(String sn, String bleDeviceId, String ota_protocol, String security_key,
                              String options, int active_connection, final ICallback<GetBleOtaInfoDto> callback) {
        GetBleOtaInfoReq req = new GetBleOtaInfoReq();
        req.setBleDevId(bleDeviceId);
        req.setDevId(sn);
        req.setSecurityKey(security_key);
        req.setModule("ble");
        req.setProtocol(ota_protocol);
        // The timeout of 60 goes both into the request body and into the sendRequest call.
        req.setTimeout(60);
        req.setToken(SDKRuntime.getInstance().getToken());
        req.setNativeSender(mSDKBaseNativeService);
        // The options string is passed through unchanged as the element address, unlike
        // startBleOta, which converts an int.
        req.setElementAddr(options);
        req.setActiveConnect(active_connection);
        BusinessCenter.newInstance().sendRequest(req, 60, resp -> onGetBleOtaInfoResp(callback, resp));
    }

    private void onGetBleOtaInfoResp(final ICallback callback, final BasicResp resp) {
        // This handler uses resp2ErrorNew, while the start and end handlers use resp2Error.
        uSDKError error = ErrorUtil.resp2ErrorNew(resp);
        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            // The reply is cast to GetBleOtaInfoResp only on the success path, so failed replies
            // never need that type.
            callback.onSuccess(buildOtaInfo((GetBleOtaInfoResp) resp));
        } else {
            callback.onFailure(error);
        }
    }

    /**
     * Copies the reply field by field into a new DTO, so callers receive GetBleOtaInfoDto and
     * never the wire response object.
     */
    private GetBleOtaInfoDto buildOtaInfo(GetBleOtaInfoResp resp) {
        GetBleOtaInfoDto ota_info = new GetBleOtaInfoDto();
        ota_info.setDevId(resp.getDevId());
        ota_info.setSession(resp.getSession());
        ota_info.setOtaActive(resp.getIsOtaActive());
        ota_info.setOtaResume(resp.getIsOtaResume());
        ota_info.setHwType(resp.getHwType());
        ota_info.setHwVersion(resp.getHwVersion());
        ota_info.setSwType(resp.getSwType());
        ota_info.setSwVersion(resp.getSwVersion());
        ota_info.setDevVers(resp.getDevVers());
        ota_info.setOtaAble(resp.getIsOtaAble());
        ota_info.setMac(resp.getMac());
        ota_info.setModuleType(resp.getModuleType());
        return ota_info;
    }

    /**
     * post云端服务请求
     *
     * @param paramMap 请求参数
     * @param callback 接口调用成功的回调
     */
    public <T> void postCloudRequest(final Map<String, Object> paramMap, final IResponseCallback<T> callback) {
        // Forwards the map and callback unchanged to FotaService.postOtaMsgReport, and the generic
        // T is the response type handed back to the callback.
        FotaService.postOtaMsgReport(paramMap, callback);
    }

}
