/*
 * Sends device-center cloud calls as JSON POSTs and hands each reply to a callback as a parsed
 * response class. Each public method builds a request body and then goes through one of the two
 * post overloads. The short overload uses the default timeout and no per-call credentials. The
 * full overload fills a DeviceCenterRequest, picks the host with url(), wraps the callback in
 * ResponseCallControl together with the reply class, builds headers from the url and body, and
 * executes the request. Callers share one instance from getInstance, which has no instance fields.
 * getDeviceModelInfo alone converts the reply itself, turning it into a TransDeviceModelInfo or a
 * uSDKError for an ICallback.
 */
package com.galdarix.library.sumhttp.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.sumhttp.bean.DeviceModelInfoRequestBean;
import com.galdarix.library.sumhttp.bean.GroupDevListRequestBean;
import com.galdarix.library.sumhttp.bean.TransConfigGuide;
import com.galdarix.library.sumhttp.bean.TransDeviceModelInfo;
import com.galdarix.library.sumhttp.callback.IResponseCallback;
import com.galdarix.library.sumhttp.callback.ResponseCallControl;
import com.galdarix.library.sumhttp.response.BindInfoResponse;
import com.galdarix.library.sumhttp.response.CommonResponse;
import com.galdarix.library.sumhttp.response.CreateGroupDevListResponse;
import com.galdarix.library.sumhttp.response.DeviceTempAccessResponse;
import com.galdarix.library.sumhttp.response.OriginalDeviceModelInfoResponse;
import com.galdarix.library.sumhttp.response.ProductCodeResponse;
import com.galdarix.library.sumhttp.response.ShortCodeToLongCodeResponse;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;

import java.io.IOException;
import java.util.Map;

/**
 * 设备中心请求：JSON POST，请求头由 DeviceCenterRequest 签名，应答解析为各接口的返回类，
 * 回调在主线程
 */
public class HttpRequestManager {

    /**
     * Paths appended to the host chosen by url(); all of them except the last are under the uds
     * service, and the last is under ota.
     */
    private static final String QUERY_PRODUCT_CODE_BY_MAC = "/uds/v1/protected/queryProductCodeByMac";
    private static final String SHORT_CODE_TO_LONG_CODE = "/uds/v1/protected/shortCodeToLongCode";
    private static final String GET_DEVICE_MODEL_INFO = "/uds/v1/protected/getDeviceModelInfo";
    private static final String GET_CREATE_GROUP_DEV_LIST = "/uds/v1/protected/getCreateGroupDevList";
    private static final String QUERY_BIND_CODE_SESSION_KEY = "/uds/v1/protected/queryDevBindCodeSessionKey";
    private static final String GET_TEMP_ACCESS_INFO = "/uds/v1/protected/getTempAccessInfo";
    private static final String UPGRADE_OTA_MSG_REPORT = "/ota/v1/protected/upgradeOtaMsgReport";

    /**
     * 未指定超时时的超时（秒）
     */
    private static final int DEFAULT_TIMEOUT = 15;

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialisation makes that lazy and thread-safe without explicit locking.
     */
    private static final class InstanceHolder {
        private static final HttpRequestManager INSTANCE = new HttpRequestManager();
    }

    private HttpRequestManager() {
    }

    public static HttpRequestManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Network failures (timeouts, refused or lost connections, unknown hosts) are worth a retry;
     * an answer that could not be parsed is not.
     */
    public static boolean needTray(Exception e) {
        // Only IOException subclasses count. For example, a socket timeout is worth a retry, while
        // an HttpParseException (a plain Exception) or any runtime exception is not.
        return e instanceof IOException;
    }

    /**
     * The device center's host: the stand-in's when the setting standin.address is set, else the
     * uws domain of the SDK's area.
     */
    private static String url(String path) {
        // Any non-null value switches the target to plain http on that host.
        String standin = System.getProperty("standin.address");
        if (standin != null) {
            return "http://" + standin + path;
        }
        // Otherwise the domain is read from SDKRuntime on every call, so a domain change applies
        // to the next request.
        return "https://" + SDKRuntime.getInstance().getUwsDomain() + path;
    }

    /**
     * Full form: a null appId or appKey leaves the request's own value, a null clientId or token
     * falls back to SDKRuntime's, and timeout is in seconds.
     */
    private static <T> void post(String path, Object body, int timeout, String appId, String appKey, String clientId,
                                 String token, String traceId, Class<T> clazz, IResponseCallback<T> callback) {
        SDKRuntime runtime = SDKRuntime.getInstance();
        DeviceCenterRequest request = new DeviceCenterRequest();
        if (appId != null) {
            request.appId = appId;
        }
        if (appKey != null) {
            request.appSecret = appKey;
        }
        request.url = url(path);
        // url and body must both be set before buildHeaders, which receives exactly this url and
        // this body text, so the headers describe what is sent.
        request.body = JSON.toJSONString(body);
        request.requestType = 2;
        // clazz goes into ResponseCallControl together with the callback; this is the only place
        // the reply class is given to the request.
        request.callback = new ResponseCallControl<>(callback, clazz);
        // The timeout is set first, the headers are then built from the final url and body, and
        // execute comes last, so nothing changes after the headers are made.
        request.setTimeout(timeout)
                .buildHeaders(request.url, request.body, clientId != null ? clientId : runtime.getAppClientId(),
                        token != null ? token : runtime.getToken(), traceId)
                .execute();
    }

    /**
     * Short form: DEFAULT_TIMEOUT with no per-call credentials, so the app id and key stay as the
     * request sets them, and the client id and token come from SDKRuntime.
     */
    private static <T> void post(String path, Object body, String traceId, Class<T> clazz, IResponseCallback<T> callback) {
        post(path, body, DEFAULT_TIMEOUT, null, null, null, null, traceId, clazz, callback);
    }

    /**
     * 通过 mac 查询产品编码
     */
    public void queryProductCodeByMac(String mac, IResponseCallback<ProductCodeResponse> callback) {
        JSONObject body = new JSONObject();
        body.put("mac", mac);
        // Passes an empty trace id, as shortCodeToLongCode and queryDevBindCodeSessionKey also do.
        post(QUERY_PRODUCT_CODE_BY_MAC, body, "", ProductCodeResponse.class, callback);
    }

    /**
     * 产品短码换长码（产品信息）
     */
    public void shortCodeToLongCode(String shortCode, IResponseCallback<ShortCodeToLongCodeResponse> callback) {
        JSONObject body = new JSONObject();
        body.put("shortCode", shortCode);
        post(SHORT_CODE_TO_LONG_CODE, body, "", ShortCodeToLongCodeResponse.class, callback);
    }

    /**
     * 按设备热点名与 bssid 查询型号信息。timeout 为秒。
     */
    public void getDeviceModelInfo(int timeout, String deviceName, String bssid, String traceId,
                                   final ICallback<TransDeviceModelInfo> callback) {
        // The hotspot name goes into the self-discovery field, and the bssid goes into mac.
        DeviceModelInfoRequestBean body = new DeviceModelInfoRequestBean();
        body.setSelfDiscoveryInformationCode(deviceName);
        body.setMac(bssid);
        // Uses the full post overload so the caller's timeout applies, while credentials still
        // fall back to the defaults.
        post(GET_DEVICE_MODEL_INFO, body, timeout, null, null, null, null, traceId, OriginalDeviceModelInfoResponse.class,
                new IResponseCallback<OriginalDeviceModelInfoResponse>() {
                    @Override
                    public void onSuccess(OriginalDeviceModelInfoResponse response) {
                        // A null reply, a retCode other than SUCCESS_CODE, or a missing payload
                        // each end as a cloud common error; retInfo becomes the failure reason
                        // only when a reply exists.
                        if (response == null || !CommonResponse.SUCCESS_CODE.equals(response.getRetCode())
                                || response.getPayload() == null) {
                            uSDKError error = ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError();
                            if (response != null) {
                                error.setFailureReason(response.getRetInfo());
                            }
                            callback.onFailure(error);
                            return;
                        }
                        // The payload is converted only on this path, so toModelInfo never
                        // receives null.
                        callback.onSuccess(toModelInfo(response.getPayload()));
                    }

                    @Override
                    public void onError(Exception e) {
                        uSDKLogger.e("getDeviceModelInfo error %s", e);
                        // needTray sorts the errors: an IOException such as a timeout gives a
                        // network error, and anything else, for example an HttpParseException,
                        // gives a cloud common error.
                        callback.onFailure(needTray(e)
                                ? ErrorConst.ERR_USDK_NETWORK_EXCEPTION.toError()
                                : ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError());
                    }
                });
    }

    /**
     * Copies the payload fields one to one into the SDK model. The apptype getters feed the
     * AppType setters, and steps 1 to 5 with their images are gathered into a TransConfigGuide
     * that is set on the info.
     */
    private static TransDeviceModelInfo toModelInfo(OriginalDeviceModelInfoResponse.PayloadBean p) {
        TransDeviceModelInfo info = new TransDeviceModelInfo();
        info.setProductCode(p.getProductCode());
        info.setModelCode(p.getModelCode());
        info.setTypeId(p.getTypeId());
        info.setProductImg1(p.getProductImg1());
        info.setProductImg2(p.getProductImg2());
        info.setConfigMode(p.getConfigMode());
        info.setBindSuccess(p.getBindSuccess());
        info.setBindSuccessImg(p.getBindSuccessImg());
        info.setBindFailed(p.getBindFailed());
        info.setBindFailedImg(p.getBindFailedImg());
        info.setProductDesc(p.getProductDesc());
        info.setHotspotName(p.getHotspotName());
        info.setBrandCode(p.getBrandCode());
        info.setAppTypeCode(p.getApptypeCode());
        info.setAppTypeName(p.getApptypeName());
        info.setDeviceRole(p.getDeviceRole());
        info.setState(p.getState());
        info.setSelfDiscoverySignCode(p.getSelfDiscoverySignCode());
        info.setSelfDiscoverySignName(p.getSelfDiscoverySignName());
        TransConfigGuide guide = new TransConfigGuide();
        guide.setStep1(p.getStep1());
        guide.setStep1Img(p.getStep1Img());
        guide.setStep2(p.getStep2());
        guide.setStep2Img(p.getStep2Img());
        guide.setStep3(p.getStep3());
        guide.setStep3Img(p.getStep3Img());
        guide.setStep4(p.getStep4());
        guide.setStep4Img(p.getStep4Img());
        guide.setStep5(p.getStep5());
        guide.setStep5Img(p.getStep5Img());
        info.setConfigGuide(guide);
        return info;
    }

    /**
     * 可与设备建组的设备列表，用调用方给的应用凭据与令牌
     */
    public void getCreateGroupDevList(String appId, String appKey, String clientId, String token, String deviceId,
                                      String traceId, IResponseCallback<CreateGroupDevListResponse> callback) {
        // Unlike the other calls, the credentials come from the caller; any of them that is null
        // falls back as described on post.
        GroupDevListRequestBean body = new GroupDevListRequestBean();
        body.setDeviceId(deviceId);
        post(GET_CREATE_GROUP_DEV_LIST, body, DEFAULT_TIMEOUT, appId, appKey, clientId, token, traceId,
                CreateGroupDevListResponse.class, callback);
    }

    /**
     * 查询设备（蓝牙绑定）的绑定码与会话密钥
     */
    public void queryDevBindCodeSessionKey(Map<String, Object> params, IResponseCallback<BindInfoResponse> callback) {
        // The map is serialised as the JSON body, so its keys become the request fields.
        post(QUERY_BIND_CODE_SESSION_KEY, params, "", BindInfoResponse.class, callback);
    }

    /**
     * 摄像头设备的临时访问信息
     */
    public void getTempAccessInfo(String deviceId, String traceId, IResponseCallback<DeviceTempAccessResponse> callback) {
        JSONObject body = new JSONObject();
        body.put("deviceId", deviceId);
        // Short post overload: the caller's traceId with the default timeout and credentials.
        post(GET_TEMP_ACCESS_INFO, body, traceId, DeviceTempAccessResponse.class, callback);
    }

    /**
     * 上报 OTA 升级状态；应答为 CommonResponse
     */
    @SuppressWarnings("unchecked")
    public <T> void upgradeOtaMsgReport(Map<String, Object> params, String traceId, IResponseCallback<T> callback) {
        // The reply class given to post is CommonResponse, whatever T the caller names.
        post(UPGRADE_OTA_MSG_REPORT, params, traceId, CommonResponse.class, (IResponseCallback<CommonResponse>) callback);
    }
}
