/*
 * Binds a camera by first asking a cloud endpoint for a QR code image and a bind code, retrying
 * within a five second budget, then passing the decoded bitmap to the caller and waiting for the
 * new device through NewDeviceFinder. If the cloud reply carries ERROR_CODE_WINDOW_REQUIRED, it
 * opens a bind time window through CloudControlService instead, retrying on failure, and then
 * drives an inner SDK class reached by reflection. That SDK's callbacks arrive through dynamic
 * proxies and supply either the QR bitmap or the final device result. The shared field stage
 * records the running phase so timeout() can pick a phase-specific error, and the overall timer
 * starts only when checkPreconditions passes every check.
 */
package com.galdarix.uhome.usdk.bind;

import static com.galdarix.uhome.usdk.base.api.ErrorConst.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.Encrypt;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.account.api.CustomReqInfo;
import com.galdarix.uhome.account.api.HttpRequestType;
import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.api.uAccount;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.control.cloud.api.CloudDeviceManager;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.impl.TraceSystem;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.RetryDo;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;
import com.galdarix.uhome.usdk.utils.ClassRegistry;
import com.galdarix.uhome.usdk.utils.NewDeviceFinder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements the raw ICallback so the instance itself can be handed to
 * NewDeviceFinder.findDeviceAndBind; its onSuccess casts the untyped result to DeviceRecord.
 */
class CameraQRCodeBinder extends BindTask implements ICallback {

    /**
     * Gap between QR code request attempts inside the RetryDo built by startHttpsBind.
     */
    private static final long RETRY_INTERVAL_MS = 1000;

    /**
     * Budget for the whole QR code retry loop, separate from the user-supplied bind timeout that
     * drives the main timer.
     */
    private static final long TOTAL_TIMEOUT_MS = 5000;

    public static final int MAX_RETRY_COUNT = 5;

    /**
     * One of the two accepted uplusID lengths; checkPreconditions reuses PASSWORD_MAX_LENGTH (64)
     * as the other.
     */
    private static final int UPLUS_ID_SHORT_LENGTH = 32;

    /**
     * Upper bound on a non-empty password; the lower bound of 8 is written inline in
     * checkPreconditions.
     */
    private static final int PASSWORD_MAX_LENGTH = 64;

    /**
     * Method names matched by string in the proxy handlers, since the inner SDK callback
     * interfaces are only known at run time.
     */
    private static final String ON_SUCCESS_METHOD = "onSuccess";

    private static final String ON_FAILURE_METHOD = "onFailure";

    private static final String ON_CALLBACK_METHOD = "onCallback";

    /**
     * Reset at the start of each requestQrCode call, so the "span" in reportTraceResult measures
     * only the latest attempt.
     */
    private long requestStartTime;

    private CameraQRCodeBindInfo bindInfo;

    /**
     * The object the caller passed to bindDevice; it is cast to BindCallbackAdapter to deliver QR
     * bitmaps and also receives timeout() errors.
     */
    private IBindCallback<DeviceRecord> userCallback;

    /**
     * The callback the base class hands to doBind; success, failure and device-found results go
     * here.
     */
    private IBindCallback<DeviceRecord> bindResultCallback;

    /**
     * Starts at 0 and is raised to one of the STAGE_* values as the flow moves on; timeout() reads
     * it.
     */
    private int stage;

    /**
     * The stage values ascend, so timeout() can treat anything below STAGE_WINDOW_OPEN, including
     * the initial 0, as still fetching the QR code.
     */
    private static final int STAGE_QR_FETCH = 100;

    private static final int STAGE_WINDOW_OPEN = 101;

    private static final int STAGE_INNER_BIND = 102;

    private static final int STAGE_DEVICE_FOUND = 103;

    /**
     * Server codes compared with an error's description; any of the three makes the QR attempt
     * call stop(), and only ERROR_CODE_WINDOW_REQUIRED then leads to opening the bind window.
     */
    private static final String ERROR_CODE_WINDOW_REQUIRED = "1900018",
            ERROR_CODE_TERMINAL_A = "1900019", ERROR_CODE_TERMINAL_B = "1900020";

    private static final String ERROR_CODE_SCAN_EXPIRED = "1900021";

    /**
     * Filled by searchDevice when a found record has a device, and read by onBindError for its
     * trace node; it stays null until then.
     */
    private String deviceId;

    /**
     * Resolved once at construction; a null value is reported only when startInnerSdkBind is
     * reached.
     */
    private Class<?> innerSdkClass;

    //------------------------------------public----------------------------------------------------

    CameraQRCodeBinder(CameraQRCodeBindInfo bindInfo) {
        super(bindInfo);

        setActive(true);
        setCancelled(false);
        this.bindInfo = bindInfo;
        // Looked up here rather than when binding, so the inner SDK class is fixed for the whole
        // lifetime of this task.
        innerSdkClass = ClassRegistry.getEntranceClass();
    }

    @Override
    public uSDKError checkPreconditions() {

        uSDKError ret = RET_USDK_OK.toError();

        if (bindInfo == null) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter uSDKSoftApConfigInfo is null");
            ret = ERR_USDK_INVALID_PARAM.toError();
            ret.setFailureReason("bindInfo=null");
            return ret;
        }

        final String password = bindInfo.getPassword();
        // A non-empty password must be 8 to 64 characters: 7 characters gives
        // ERR_USDK_PASSWORD_LENGTH_INVALID, while an empty one passes this test and is rejected
        // just below with ERR_USDK_INVALID_PARAM instead.
        if (!TextUtils.isEmpty(password) && (password.length() > PASSWORD_MAX_LENGTH || password.length() < 8)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter password length : " + password.length());
            ret = ERR_USDK_PASSWORD_LENGTH_INVALID.toError();
            ret.setFailureReason("password=" + password);
            return ret;
        }

        if (TextUtils.isEmpty(password)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter password is null ");
            ret = ERR_USDK_INVALID_PARAM.toError();
            ret.setFailureReason("password不能为空");
            return ret;
        }

        final String ssid = bindInfo.getSsid();
        if (!SDKUtils.isAvailableSSID(ssid)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter ssid : " + ssid);
            ret = ERR_USDK_INVALID_PARAM.toError();
            ret.setFailureReason("ssid不能为空或者格式不正确");
            return ret;
        }

        if (TextUtils.isEmpty(bindInfo.getProductCode())) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter productCode is null ");
            ret = ERR_USDK_INVALID_PARAM.toError();
            ret.setFailureReason("productCode不能为空");
            return ret;
        }

        try {
            // The image size arrives as a string; a null or non-numeric value makes parseInt throw
            // and lands in the catch, and "0" passes.
            int imgSize = Integer.parseInt(bindInfo.getQRCodeImgSize());
            if (imgSize < 0) {
                uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter QRCodeImgSize < 0 ");
                ret = ERR_USDK_INVALID_PARAM.toError();
                ret.setFailureReason("QRCodeImgSize < 0");
                return ret;
            }
        } catch (Exception e) {
            uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter QRCodeImgSize is not int ");
            ret = ERR_USDK_INVALID_PARAM.toError();
            ret.setFailureReason("QRCodeImgSize非数字");
            return ret;
        }

        final String uplusID = bindInfo.getUplusID();
        // uplusID must be exactly 32 or 64 characters long; a 33-character value is rejected.
        if (TextUtils.isEmpty(uplusID) || (uplusID.length() != UPLUS_ID_SHORT_LENGTH && uplusID.length() != PASSWORD_MAX_LENGTH)) {
            ret = ERR_USDK_INVALID_PARAM.toError();
            ret.setFailureReason("uplusID = " + uplusID);
            return ret;
        }

        int timeout = bindInfo.getTimeout();
        // The timeout is in seconds and must lie in 1 to 300; 0 or 301 is rejected.
        if (timeout <= 0 || timeout > 300) {
            ret = ERR_USDK_INVALID_PARAM.toError();
            ret.setFailureReason("timeout = " + timeout);
            return ret;
        }

        //timer starts
        startTimer(bindInfo.getTimeout(), TimeUnit.SECONDS);

        // Only this path starts the timer above, so invalid input never begins the countdown.
        return ret;
    }

    @Override
    public void bindDevice(@NonNull IBindCallback<DeviceRecord> callback) {
        // Keeps the caller's own object before the base class runs, because the QR bitmap must
        // reach that adapter while results go to the callback given to doBind.
        userCallback = callback;
        super.bindDevice(callback);
    }

    @Override
    protected void doBind(IBindCallback<DeviceRecord> callback) {
        // Stored before any request starts, since every asynchronous callback in the flow reads
        // this field.
        this.bindResultCallback = callback;
        startHttpsBind();
    }

    private void startHttpsBind() {
        uSDKLogger.d("Camera bind by https start!");

        // When time has already run out this returns without invoking any callback.
        if (isTimeout()) {
            uSDKLogger.w("Camera bind by https already total timeout!");
            return;
        }

        // startTime is captured before the first request and passed on to NewDeviceFinder as the
        // search start.
        stage = STAGE_QR_FETCH;
        final long startTime = System.currentTimeMillis();
        // Each attempt in onceBegin sends one QR request and reports its outcome through onceEnd;
        // finish receives the result that ends the loop.
        final RetryDo<CameraQRCodeInfo> retryDo = new RetryDo<CameraQRCodeInfo>(
                TOTAL_TIMEOUT_MS, RETRY_INTERVAL_MS) {

            @Override
            public void onceBegin(long timeLimit) {
                // Defaults to ERR_USDK_NETWORK_EXCEPTION; both callback paths below overwrite the
                // error before calling onceEnd.
                final CommonResult<CameraQRCodeInfo> result = new CommonResult<>();
                result.setError(ERR_USDK_NETWORK_EXCEPTION.toError());
                requestQrCode(bindInfo, new ICallback<CameraQRCodeInfo>() {

                    @Override
                    public void onSuccess(CameraQRCodeInfo result2) {
                        this.onQrCodeInfo(result2);
                    }

                    public void onQrCodeInfo(CameraQRCodeInfo result2) {
                        result.setError(RET_USDK_OK.toError());
                        result.setData(result2);
                        // decodeQrImage returns null on any decode failure, so finish may pass a
                        // null bitmap to onQrCode.
                        Bitmap bitmap = decodeQrImage(result2.getImg());
                        result.putExtra("img", bitmap);
                        onceEnd(result);
                        reportTraceResult(RET_USDK_OK.toError());
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        reportTraceResult(error);
                        result.setError(error);
                        // requestQrCode puts the server retCode in the description, so these
                        // comparisons test raw server codes, not uSDK error ids.
                        String errorId = error.getDescription();
                        // stop() is called for these three codes before onceEnd, so this failure
                        // is the result handed to finish.
                        if (ERROR_CODE_WINDOW_REQUIRED.equals(errorId) || ERROR_CODE_TERMINAL_A.equals(errorId) || ERROR_CODE_TERMINAL_B.equals(errorId)) {
                            stop();
                        }
                        onceEnd(result);
                    }
                });
            }

            @Override
            public void finish(CommonResult<CameraQRCodeInfo> result) {
                // True only for OK or ERR_USDK_CLOUD_COMMON_ERROR; anything else, such as the
                // network error from onHttpError, fails the bind at once.
                boolean isQrNetError = RET_USDK_OK.toError().sameAs(result.getError()) || ERR_USDK_CLOUD_COMMON_ERROR.toError().sameAs(result.getError());
                if (!isQrNetError) {
                    CallbackCaller.failure(bindResultCallback, result.getError());
                    return;
                }

                // Data is set only in onQrCodeInfo, so a non-null value means the request
                // succeeded; a cloud error keeps it null and falls through to the checks below.
                if (result.getData() != null) {
                    // userCallback must be a BindCallbackAdapter here; any other type would make
                    // this cast throw.
                    final BindCallbackAdapter aptCallback = (BindCallbackAdapter) userCallback;
                    aptCallback.onQrCode((Bitmap) result.getExtra("img"));
                    //start waiting for new device
                    searchDevice(bindResultCallback, result.getData().getBindCode(), startTime);
                    return;

                }

                //qr is null, open window
                if (ERROR_CODE_WINDOW_REQUIRED.equals(result.getError().getDescription())) {
                    // A cloud failure with ERROR_CODE_WINDOW_REQUIRED switches to the window path,
                    // which later runs startInnerSdkBind instead of a device search.
                    ICallback<Void> openTimeWindowCallback = new WindowRetryCallback(CameraQRCodeBinder.this);
                    openUserTimeWindow(openTimeWindowCallback);
                    return;
                }

                // Any other cloud common error, including a parse failure, ends the bind here.
                CallbackCaller.failure(bindResultCallback, result.getError());
            }
        };
        retryDo.start();
    }

    @SuppressWarnings("unchecked")
    private void requestQrCode(CameraQRCodeBindInfo bindInfo, final ICallback<CameraQRCodeInfo> callback) {
        // Stamped per attempt so the traced span covers only this request.
        requestStartTime = System.currentTimeMillis();
        // The host comes from the runtime's UWS domain, so the endpoint follows the SDK's
        // configured environment.
        String url = "https://" + SDKRuntime.getInstance().getUwsDomain() + "/dcs/device-service-2c/get/device/scan/qrcode";

        CustomReqInfo info = new CustomReqInfo();
        info.setUrl(url);
        info.setRequestType(HttpRequestType.POST);
        info.setHttps(true);
        info.setTimeout(5);
        info.setNotFixResult(false);

        // Stays empty without an app CS node; the same value is sent both as the uTraceId header
        // and the "sn" body field.
        String channelId = "";
        if (bindInfo.getAppCsNode() != null) {
            channelId = bindInfo.getAppCsNode().getTraceId();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("accessToken", SDKRuntime.getInstance().getToken());
        headers.put("apiVersion", "v1");
        headers.put("uTraceId", channelId);
        info.setHeaders(headers);

        Map<String, Object> body = new HashMap<>();
        body.put("sn", channelId);
        body.put("pwd", bindInfo.getPassword());
        body.put("typeId", bindInfo.getUplusID());
        body.put("productCode", bindInfo.getProductCode());
        body.put("ssid", bindInfo.getSsid());
        body.put("bssid", bindInfo.getBSSID());
        // The single size value is sent as both height and width, so the QR image is always
        // requested square.
        body.put("height", bindInfo.getQRCodeImgSize());
        body.put("width", bindInfo.getQRCodeImgSize());
        info.setBody(body);
        uAccount.getSingleInstance().sendCustomRequest(SDKRuntime.getInstance().getContext(), info, new IAccountListener() {
            @Override
            public void onResponseSuccess(Object object) {
                String response = (String) object;
                parseResponse(response);
            }

            public void parseResponse(String response) {
                uSDKLogger.d("CFG&BD", "BD2CLD", "getScanQrcodeByHttp response<%s> success", response);
                CameraQRCodeInfo result = new CameraQRCodeInfo();
                try {
                    // If the reply parses but has no "payload", result stays an empty
                    // CameraQRCodeInfo and onSuccess still fires; its null image then makes
                    // decodeQrImage return null.
                    JSONObject object = JSONObject.parseObject(response);
                    JSONObject playload = null;
                    if (object != null) {
                        playload = object.getJSONObject("payload");
                    }
                    if (playload != null) {
                        result = JSON.parseObject(playload.toString(), CameraQRCodeInfo.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    uSDKError error = ERR_USDK_CLOUD_COMMON_ERROR.toError();
                    error.setFailureReason(e.getMessage());
                    callback.onFailure(error);
                    return;
                }
                callback.onSuccess(result);
            }

            @Override
            public void onResponseFailed(RespCommonModel respCommonModel) {
                uSDKLogger.d("CFG&BD", "BD2CLD", "getBindCodeOnceByHttp  onResponseFailed<%s>", respCommonModel.toString());
                uSDKError error = ERR_USDK_CLOUD_COMMON_ERROR.toError();
                // The server retCode goes into the description, which onFailure and finish compare
                // against the ERROR_CODE_* constants.
                error.setDescription(respCommonModel.getRetCode());
                error.setFailureReason(respCommonModel.getRetInfo());
                callback.onFailure(error);
            }

            @Override
            public void onHttpError(RespCommonModel respCommonModel) {
                uSDKLogger.d("CFG&BD", "BD2CLD", "getBindCodeOnceByHttp onHttpError <%s>", respCommonModel.toString());
                // HTTP-level failures use ERR_USDK_NETWORK_EXCEPTION, which finish does not
                // accept, so the bind fails without trying the window.
                uSDKError error = ERR_USDK_NETWORK_EXCEPTION.toError();
                error.setDescription(respCommonModel.getRetCode());
                error.setFailureReason(respCommonModel.getRetInfo());
                callback.onFailure(error);
            }
        });
    }

    @Override
    protected void onCloudBound() {
        CloudDeviceManager cloudDeviceManager = uSDKDeviceManager.getSingleInstance().getCloudUser();
        if (cloudDeviceManager != null) {
            long sessionId = isCancelled() ? getSessionId() : 0;
            cloudDeviceManager.getBindResult(getDeviceId2(), sessionId, 0, 5, getTraceId2(), null);
        }
    }

    /**
     * Expects a string of the form "header,payload" and Base64-decodes the part after the first
     * comma; a null string, a missing comma or undecodable bytes all end in the catch and yield
     * null.
     */
    private Bitmap decodeQrImage(String bitmapStr) {
        Bitmap qrCodeBitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(bitmapStr.split(",")[1], Base64.DEFAULT);
            qrCodeBitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qrCodeBitmap;
    }

    private void searchDevice(IBindCallback<DeviceRecord> callback, long bindCode, long startTime) {
        // The search budget is whatever the main bind timer has left, not the five second QR
        // budget.
        long remainTime = getRemainTime();
        NewDeviceFinder.getInstance().startBind("", bindCode, 1, remainTime, getTraceNode(), isCancelled(),
                startTime, getBindTimestamp(), new ICallback<DeviceRecord>() {
                    @Override
                    public void onSuccess(DeviceRecord record) {
                        if (record != null) {
                            if (record.getDevice() != null) {
                                // Kept so onBindError can attach the device id to its trace node.
                                deviceId = record.getDevice().getDeviceId();
                            }
                            callback.onSuccess(record);
                        }
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        // Both timeout variants from the finder are rewritten to the bind-device
                        // timeout code and text before reaching the caller.
                        if (error.sameAs(ERR_USDK_TIMEOUT)
                                || error.sameAs(ERR_USDK_DEVICE_LOCAL_NOT_EXIST_AND_GET_BIND_RESULT_TIMEOUT)) {
                            error.setCode(ERR_USDK_BIND_DEVICE_TIMEOUT.getErrorId());
                            error.setDescription(ERR_USDK_BIND_DEVICE_TIMEOUT.getErrorInfo());
                        }
                        callback.onFailure(error);
                    }
                });
    }

    private void startInnerSdkBind() {
        // This failure goes to userCallback, not bindResultCallback as the other result paths do.
        if (innerSdkClass == null) {
            userCallback.onFailure(ERR_USDK_CREATE_SECURITY_SDK_BIND_CLASS_FAIL.toError());
            return;
        }

        uSDKLogger.d("Camera bind by inner sdk start!");

        if (isTimeout()) {
            uSDKLogger.w("Camera bind by inner sdk already total timeout!");
            return;
        }

        // Set before the reflective call so a timeout from here reports
        // ERR_USDK_SECURITY_SIDE_BINDING_TIMEOUT.
        stage = STAGE_INNER_BIND;
        // The remaining time is truncated to whole seconds for the inner SDK's int timeout
        // parameter.
        int timeout = (int) getRemainTime(TimeUnit.SECONDS);
        try {
            Method getInstanceMethod = innerSdkClass.getDeclaredMethod("getInstance");
            // getInstance is static, so it is invoked with a null receiver.
            Object instance = getInstanceMethod.invoke(null);

            // Both callback interfaces are resolved through the registry keys; the bindDevice
            // lookup needs them as exact parameter types (String, String, String, int, callback,
            // callback).
            Class<?> IHCCallbackClass = ClassRegistry.loadClass("ihcCallback");
            Class<?> IHCBindDeviceCallbackClass = ClassRegistry.loadClass("deviceCallback");

            Method method = innerSdkClass.getDeclaredMethod(
                    "bindDevice",
                    String.class, String.class, String.class, int.class, IHCCallbackClass, IHCBindDeviceCallbackClass);
            method.invoke(instance,
                    bindInfo.getSsid(), bindInfo.getPassword(), bindInfo.getUplusID(), timeout,
                    createIhcCallbackProxy(IHCCallbackClass), createDeviceCallbackProxy(IHCBindDeviceCallbackClass));
        } catch (Exception e) {
            // Reflection errors are only logged; no callback is invoked from here.
            uSDKLogger.e("Camera bind got error", e);
        }
    }

    private Object createIhcCallbackProxy(Class<?> clazz) {
        // Every method call on the proxy returns null; only onCallback does any work, and it
        // receives just its first argument.
        return Proxy.newProxyInstance(
                clazz.getClassLoader(),
                new Class[]{clazz},
                (proxy, method, args) -> {
                    String methodName = method.getName();
                    uSDKLogger.d("HCCallback proxy method = %s", methodName);
                    if (ON_CALLBACK_METHOD.equals(methodName)) {
                        handleCallbackResult(args[0]);
                    }
                    return null;
                }
        );
    }

    private Object createDeviceCallbackProxy(Class<?> clazz) {
        // Routes onSuccess and onFailure by name to the inner bind handlers using their first
        // argument; all other calls return null.
        return Proxy.newProxyInstance(
                clazz.getClassLoader(),
                new Class[]{clazz},
                (proxy, method, args) -> {
                    String methodName = method.getName();
                    uSDKLogger.d("IHCBindDeviceCallback proxy method = %s", methodName);
                    if (ON_SUCCESS_METHOD.equals(methodName)) {
                        onInnerBindSuccess(args[0]);
                    } else if (ON_FAILURE_METHOD.equals(methodName)) {
                        onInnerBindFailure(args[0]);
                    }
                    return null;
                }
        );
    }

    /**
     * Compares the result's error code with the code read from the static SUCCESS field of the
     * "errorResult" class; a match sends the result data to the caller as the QR bitmap, any other
     * code fails the bind. Any reflection error, including a null code, is caught and only logged.
     */
    public void handleCallbackResult(Object result) {
        if (isTimeout()) {
            uSDKLogger.w("Camera bind by inner sdk qrcode return timeout in total time!");
            return;
        }

        uSDKLogger.d("Camera bind by inner sdk qrcode result = %s", result);

        try {
            String retCode = readErrorCode(result);
            Class<?> rClass = ClassRegistry.loadClass("errorResult");
            Field field = rClass.getDeclaredField("SUCCESS");
            // Needed when SUCCESS is not public, otherwise field.get would throw
            // IllegalAccessException.
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            String successCode = readErrorCode(field.get(null));
            Method getResultData = result.getClass().getDeclaredMethod("getResultData");
            Object resultData = getResultData.invoke(result);
            if (successCode.equals(retCode)) {
                final BindCallbackAdapter aptCallback = (BindCallbackAdapter) userCallback;
                aptCallback.onQrCode((Bitmap) resultData);
            } else {
                uSDKError error = buildErrorFromResult(result);
                bindResultCallback.onFailure(error);
            }

        } catch (Exception e) {
            uSDKLogger.e("Camera bind by onCallback error", e);
        }
    }

    private void openUserTimeWindow(ICallback<Void> callback) {
        // Set first so a timeout while the window is opening reports
        // ERR_USDK_OPENING_BINDING_TIME_WINDOW_TIMEOUT.
        stage = STAGE_WINDOW_OPEN;
        CloudControlService window = CloudControlService.getInstance();
        // The null is cast to Trace to pick the openBindWindow overload that takes a Trace.
        window.openBindWindow((Trace) null, callback);
    }

    @Override
    protected void reportBindFailure(ICallback<DeviceRecord> callback, uSDKError error) {
        // With no callback the error is only logged.
        if (null == callback) {
            uSDKLogger.i(String.format("bindDevice error = %s ,but callback is null", error));
            return;
        }

        callback.onFailure(error);
    }

    private void onInnerBindSuccess(Object data) {
        uSDKLogger.d("Camera bind by inner sdk success : %s", data);

        // Results arriving after the task stopped ticking are dropped.
        if (!isTicking()) {
            return;
        }

        try {
            Method getDeviceId = data.getClass().getDeclaredMethod("getDeviceId");
            // This local shadows the deviceId field, so onBindError does not see ids found on this
            // path.
            String deviceId = (String) getDeviceId.invoke(data);
            // As in onCloudBound, the session id is passed only when the task is cancelled.
            long sessionId = isCancelled() ? getSessionId() : 0;

            uSDKLogger.d("Reflect deviceId = %s", deviceId);
            // From here a timeout reports ERR_USDK_DEVICE_VERIFY_FAILED.
            stage = STAGE_DEVICE_FOUND;
            final uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();
            uSDKDevice device = manager.getDevice(deviceId);
            // A device already known and reachable remotely succeeds at once with an empty record
            // id, skipping the finder.
            if (null != device && device.isNetTypeContain(uSDKDeviceNetTypeConst.NET_REMOTE)) {
                DeviceRecord records = new DeviceRecord();
                records.setDevice(device);

                records.setId("");

                bindResultCallback.onSuccess(records);
                return;
            }
            // Otherwise the finder searches for the rest of the timer's time and reports back to
            // this object's onSuccess and onFailure.
            NewDeviceFinder.getInstance().findDeviceAndBind(
                    deviceId, getRemainTime(TimeUnit.MILLISECONDS), true, sessionId, 0,getTraceNode(), this);
        } catch (Exception e) {
            uSDKLogger.e("onCameraBindSuccess excp -> %s", e);
        }
    }

    private void onInnerBindFailure(Object data) {
        uSDKLogger.d("Camera bind by inner sdk fail : %s", data);

        if (!isTicking()) {
            return;
        }

        try {
            // The inner SDK's own code and text are wrapped in ERR_USDK_CAMERA_SDK_COMMON_ERROR.
            uSDKError error = buildErrorFromResult(data);
            bindResultCallback.onFailure(error);
        } catch (Exception e) {
            uSDKLogger.w("onCameraBindFailure excp -> %s", e);
        }
    }

    private uSDKError buildErrorFromResult(Object resultObject) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Code goes into the failure reason and info into the description, the opposite of the
        // cloud path in requestQrCode, which puts the server code in the description.
        uSDKError error = ERR_USDK_CAMERA_SDK_COMMON_ERROR.toError();
        String errorCode = readErrorCode(resultObject);
        String errorInfo = readErrorInfo(resultObject);
        error.setFailureReason(errorCode);
        error.setDescription(errorInfo);
        return error;
    }

    private String readErrorCode(Object result) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // getDeclaredMethod looks only at methods declared on the result's own class, not
        // inherited ones.
        Method getErrorId = result.getClass().getDeclaredMethod("getErrorCode");
        return (String) getErrorId.invoke(result);
    }

    private String readErrorInfo(Object result) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method getErrorId = result.getClass().getDeclaredMethod("getErrorInfo");
        return (String) getErrorId.invoke(result);
    }

    @Override
    public void onSuccess(Object result) {
        // Called by NewDeviceFinder after findDeviceAndBind; the raw result is cast to
        // DeviceRecord.
        onDeviceFound((DeviceRecord) result);
    }

    public void onDeviceFound(DeviceRecord device) {
        uSDKLogger.d("Camera device founded! deviceID = %s", device.getDevice().getDeviceId());

        // Results reaching this point after the timer stopped are logged but not forwarded.
        if (isTicking()) {
            bindResultCallback.onSuccess(device);
        }
    }

    @Override
    public void onFailure(uSDKError error) {
        uSDKLogger.d("Camera device founded fail error = %s", error);

        // The same ticking check keeps a late failure from reaching the caller.
        if (isTicking()) {
            bindResultCallback.onFailure(error);
        }
    }

    //------------------------------------timeout---------------------------------------------------

    @Override
    protected void timeout() {
        uSDKLogger.d("Camera bind timeout!");

        // No error is reported while still fetching the QR code (stage 0 or 100); the retry loop
        // and its finish handle that phase.
        if (stage < STAGE_WINDOW_OPEN) {
            return;
        }

        uSDKError error;
        // stage 101 gives the window-open timeout, 102 the security side timeout and 103 device
        // verify failed.
        if (stage == STAGE_WINDOW_OPEN) {
            error = ERR_USDK_OPENING_BINDING_TIME_WINDOW_TIMEOUT.toError();
        } else if (stage == STAGE_INNER_BIND) {
            error = ERR_USDK_SECURITY_SIDE_BINDING_TIMEOUT.toError();
        } else if (stage == STAGE_DEVICE_FOUND) {
            error = ERR_USDK_DEVICE_VERIFY_FAILED.toError();
        } else {
            error = ERR_USDK_BIND_DEVICE_TIMEOUT.toError();
        }

        // Timeout errors go to the caller's own callback rather than bindResultCallback.
        userCallback.onFailure(error);
    }

    //------------------------------------trace-----------------------------------------------------

    @Override
    protected void onBindResultCode(int result) {
        // Any bind result code, whatever its value, cancels the task.
        cancel();
    }

    @Override
    protected void onBindError(uSDKError error) {
        // Tracing happens only when the bind info carries an app CS node.
        if (bindInfo.getAppCsNode() == null) {
            return;
        }
        String prot = error.getExtendedInfo().get("prot");
        // A missing or empty "prot" entry in the error's extended info is traced as "local".
        if (prot == null || prot.isEmpty()) {
            prot = "local";
        }
        int code = error.getCode();
        DeviceBindTracer.getInstance().buildCameraScanBindReceiveNode(
                code, deviceId, getTraceNode(), prot);
    }

    @Override
    protected void prepareBind() {
        // Without an app CS node no send node is built and no trace node is set here.
        if (bindInfo.getAppCsNode() == null) {
            return;
        }
        TraceNode cameraScanBindSendNode = DeviceBindTracer.getInstance().buildCameraScanBindSendNode(
                bindInfo.getProductCode(),
                bindInfo.getBSSID(),
                bindInfo.getQRCodeImgSize(),
                bindInfo.getSsid(),
                bindInfo.getTimeout(),
                bindInfo.getUplusID(),
                bindInfo.getPassword(),
                bindInfo.getAppCsNode());
        setTraceNode(cameraScanBindSendNode);
    }

    private void reportTraceResult(uSDKError error) {
        // Like the other trace methods, this is skipped without an app CS node.
        if (bindInfo.getAppCsNode() == null) {
            return;
        }

        final Trace diTrace = Trace.createDITrace();
        if (null == diTrace) {
            uSDKLogger.w("diRespCloudDeviceBindResult:diTrace is empty,so return");
            return;
        }

        String retCode = "" + error.getCode();
        // A zero error code is written as "00000"; any other code is its decimal text, for example
        // 12 becomes "12".
        if (error.getCode() == 0) {
            retCode = "00000";
        }

        DITraceNode node = new DITraceNode("bind",
                "/dcs/device-service-2c/get/device/scan/qrcode", "", retCode, VersionManager.getInstance().getSDKVersion());
        Map<String, String> ipmMap = new HashMap<>();
        ipmMap.put("productCode", bindInfo.getProductCode());
        ipmMap.put("BSSID", bindInfo.getBSSID());
        ipmMap.put("ssid", bindInfo.getSsid());
        ipmMap.put("typeID", bindInfo.getUplusID());
        // The password is stored in the trace as its MD5 digest rather than as plain text.
        String md5 = Encrypt.md5(bindInfo.getPassword());
        ipmMap.put("password", md5);
        String param = JSON.toJSONString(ipmMap);
        node.add("sys", TraceSystem.USDK.name());
        node.add("prot", "http");
        node.add("ipm", param);
        // Elapsed time since the latest requestQrCode call, in milliseconds.
        node.add("span", (System.currentTimeMillis() - requestStartTime) + "");

        diTrace.addDITraceNode(bindInfo.getAppCsNode().getTraceId(), node);
    }

    //------------------------------------helper----------------------------------------------------

    static class WindowRetryCallback implements ICallback<Void> {

        /**
         * A weak reference, so a pending window callback does not keep the binder reachable; each
         * handler stops once the owner has been collected.
         */
        WeakReference<CameraQRCodeBinder> ownerRef;

        /**
         * Changes only the log wording; it becomes true after the first failed attempt.
         */
        boolean retried;

        WindowRetryCallback(CameraQRCodeBinder owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onSuccess(Void var) {
            if (retried) {
                uSDKLogger.d("Camera bind retry open user time window success!");
            } else {
                uSDKLogger.d("Camera bind open user time window success!");
            }

            CameraQRCodeBinder owner = ownerRef.get();

            if (owner == null) {
                uSDKLogger.w("Camera bind origin bind object has release!");
                return;
            }

            // Once the overall timer has run out the window result is ignored, leaving the report
            // to timeout().
            if (owner.isTimeout()) {
                uSDKLogger.w("Camera bind open user time window success, but already timeout!");
                return;
            }

            // A successful window opening moves on to the inner SDK bind.
            owner.startInnerSdkBind();
        }

        @Override
        public void onFailure(uSDKError error) {
            if (retried) {
                uSDKLogger.d("Camera bind retry open user time window fail = %s", error);
            } else {
                uSDKLogger.d("Camera bind open user time window fail = %s", error);
            }

            CameraQRCodeBinder owner = ownerRef.get();

            if (owner == null) {
                uSDKLogger.w("Camera bind origin bind object has release!");
                return;
            }

            if (owner.isTimeout()) {
                uSDKLogger.w("Camera bind open user time window failure, but already timeout!");
                return;
            }

            // Failures retry every 500 ms with no count limit; the loop ends only on success, on
            // timeout or when the owner is gone.
            retried = true;

            uSDKAsyncTask.execute(() -> reopenWindow(owner), 500, TimeUnit.MILLISECONDS);
        }

        private void reopenWindow(CameraQRCodeBinder winder) {
            // Reuses this same callback instance so the retried flag stays set; openUserTimeWindow
            // also sets stage back to STAGE_WINDOW_OPEN.
            winder.openUserTimeWindow(this);
        }
    }
}
