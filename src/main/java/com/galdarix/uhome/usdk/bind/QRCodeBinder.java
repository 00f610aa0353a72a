/*
 * Binds a device described by a QR code string, which comes in one of two formats. A code that
 * does not parse to a non-empty JSON object is split by position: the first 64 characters are the
 * uplus id and the rest is the upper-cased device id. Those ids are then bound either directly,
 * for custom type ids, or after a local device search. A JSON code carries UPID, DID, BDK and VER.
 * Its BDK is unscrambled by decodeBindKey and exchanged through ConfigManager for bind info, which
 * goes to PhoneBinder's async bind. Both paths store the ids with setBindIds before any
 * PhoneBinder call that reads them back.
 */
package com.galdarix.uhome.usdk.bind;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.config.manager.ConfigManager;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.control.cloud.api.CloudDeviceManager;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.R;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.utils.NewDeviceFinder;

public class QRCodeBinder extends BindTask {

    private QRCodeBindInfo qrCodeBindInfo;

    // 产品ID长度是64个字节。
    private static final int MIN_UPLUS_ID_LENGTH = 64;

    // QRCode中产品ID的验证
    private static final String QR_CODE_PATTERN = "^([1-2]\\S{63})$";

    /**
     * 76 characters: a 64-character uplus id plus at least a 12-character device id.
     */
    private static final int MIN_QR_CODE_LENGTH = MIN_UPLUS_ID_LENGTH + 12;

    /**
     * 96 characters: a 64-character uplus id plus at most a 32-character device id, so an
     * 80-character code yields a 16-character device id.
     */
    private static final int MAX_QR_CODE_LENGTH = MIN_UPLUS_ID_LENGTH + 32;

    /**
     * Loaded once per task and matched case-insensitively against the uplus id to pick the
     * direct-registration path.
     */
    private String[] customTypeIds;

    protected QRCodeBinder(QRCodeBindInfo bindInfo) {
        super(bindInfo);
        setActive(false);
        setCancelled(false);

        qrCodeBindInfo = bindInfo;

        // Reading the resource here requires the SDK runtime context to be available when the task
        // is constructed.
        this.customTypeIds = SDKRuntime.getInstance().getContext()
                .getResources().getStringArray(R.array.custom_type_id);
    }

    private String upperOrEmpty(String orig) {
        // Null and "" both map to "", so callers can upper-case a missing JSON field without a
        // null check.
        return TextUtils.isEmpty(orig) ? "" : orig.toUpperCase();
    }

    /**
     * Guards the positional split in doBind, where substring(0, 64) would throw on a string
     * shorter than 64.
     */
    private boolean isValidQrCodeLength() {
        return qrCodeBindInfo != null &&
               qrCodeBindInfo.getQRCode() != null &&
               qrCodeBindInfo.getQRCode().length() >= MIN_QR_CODE_LENGTH &&
               qrCodeBindInfo.getQRCode().length() <= MAX_QR_CODE_LENGTH;
    }

    @Override
    protected void doBind(final IBindCallback<DeviceRecord> callback) {

        String qrCode = qrCodeBindInfo.getQRCode();
        JSONObject jsonObject;
        // A parse exception is not an error here; it just routes the code to the positional format
        // below.
        try {
            jsonObject = JSON.parseObject(qrCode);
        } catch (Exception e) {
            jsonObject = null;
            uSDKLogger.w("doBindDevice qrStr is not json");
        }

        // An empty JSON object is treated the same as non-JSON text.
        if (null == jsonObject || jsonObject.isEmpty()) {
            if (!isValidQrCodeLength()) {
                uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                error.setFailureReason("qrCode = " + qrCode);
                // A length failure is sent straight to the callback rather than through
                // reportBindFailure.
                callback.onFailure(error);
                return;
            }

            // For an 80-character code, characters 0–63 become the uplus id and characters 64–79
            // become the device id.
            String uplusId = qrCode.substring(0, MIN_UPLUS_ID_LENGTH);
            String devId = upperOrEmpty(
                    qrCode.substring(MIN_UPLUS_ID_LENGTH));
            bindByUplusId(devId, uplusId, callback);
            return;

        }
        // Missing keys give null; a missing DID becomes "", which checkParams later rejects.
        String upid = jsonObject.getString("UPID");
        String devId = upperOrEmpty(jsonObject.getString("DID"));
        String bdkSrc = jsonObject.getString("BDK");
        String version = jsonObject.getString("VER");
        // A missing BDK gives a null bind key, which is still passed on to bindByQrCode.
        String bdk = decodeBindKey(bdkSrc);
        uSDKLogger.d("BD", "QR",
                "get qr Info UPID = %s,DID = %s,BDK = %s, BDK_SRC = %S, VER = %s",
                upid, devId, "***", "***", version);
        bindByQrCode(devId, upid, version, bdk, callback);
    }

    @Override
    protected void onCloudBound() {
        CloudDeviceManager cloudDeviceManager = uSDKDeviceManager
                .getSingleInstance().getCloudUser();
        if (null != cloudDeviceManager) {
            String deviceId = getDeviceId2();
            // The session id is passed only when the task has not been cancelled; a cancelled task
            // sends 0.
            long sessionId = isCancelled() ? 0 : getSessionId();
            cloudDeviceManager.getBindResult(deviceId, sessionId, 0, 5,
                    getTraceId2(), null);
        }
    }

    /**
     * 验证
     */
    @Override
    protected uSDKError checkPreconditions() {

        // Local checks run first, so the parent's checks at the end run only when these all pass.
        if (qrCodeBindInfo == null) {
            uSDKLogger.e("CFG&BD", "BD-INF", "bindInfo is null");
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("bindInfo=null");
            return error;
        }

        String token = SDKRuntime.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "token is null");
            return ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST
                    .toError();
        }

        String qrCode = qrCodeBindInfo.getQRCode();
        if (TextUtils.isEmpty(qrCode)) {
            uSDKLogger.e("CFG&BD", "BD-INF", "qr code is null");
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("qrCode = null");
            return error;
        }

        // Accepts only 30 through 180 inclusive, the same range PureBLEBinder enforces.
        if (qrCodeBindInfo.getTimeout() < 30 || qrCodeBindInfo.getTimeout() > 180) {
            uSDKLogger.e("CFG&BD",
                    "BD-INF",
                    "illegal parameter timeout :"
                            + qrCodeBindInfo.getTimeout());
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("timeout=" + qrCodeBindInfo.getTimeout());
            return error;
        }

        return super.checkPreconditions();
    }

    /**
     * 解析bindKey.
     *
     * @param bindKey bindKey
     */
    private String decodeBindKey(String bindKey) {
        if (TextUtils.isEmpty(bindKey)) {
            return null;
        }
        // Unscrambles by reversing the key and then swapping its two halves. For "abcdef":
        // reversed "fedcba", mid 3, result "cba" + "fed" = "cbafed".
        String bindKeyR = new StringBuffer(bindKey).reverse()
                .toString();
        uSDKLogger.d("get qr Info reverse <%s>", "***");
        int length = bindKeyR.length();
        if (length <= 0) {
            return null;
        }
        // A one-character key comes back unchanged, since reversing and swapping have no effect.
        if (length == 1) {
            return bindKeyR;
        }
        String ret;
        if (length % 2 == 0) {
            int mid = length / 2;
            ret = bindKeyR.substring(mid)
                    + bindKeyR.substring(0, mid);
        } else {
            // For odd lengths the middle character stays in place. "abcde" reverses to "edcba",
            // mid 2, giving "ba" + "c" + "ed" = "baced".
            int mid = length / 2;
            ret = bindKeyR.substring(mid + 1) + bindKeyR.charAt(mid)
                    + bindKeyR.substring(0, mid);
        }
        return ret;

    }

    private com.galdarix.uhome.usdk.api.CallResult<String> fetchBindInfo(
            final String bindKey) {
        com.galdarix.uhome.usdk.api.CallResult<String> confInfo = new com.galdarix.uhome.usdk.api.CallResult<>();
        // ConfigManager returns the response text directly, so this step runs on the calling
        // thread before the bind starts.
        String tokenInfo = ConfigManager.getInstance().getBindInfoByBindKey(
                SDKRuntime.getInstance().getToken(), bindKey);

        uSDKLogger.d("getBindInfoByBindKey bindinfo<%s>", qrCodeBindInfo);

        if (!TextUtils.isEmpty(tokenInfo)) {
            JSONObject resultRsp = JSON
                    .parseObject(tokenInfo);
            // The response must hold a dev_bind_rsp object. If it is absent, the exception reaches
            // bindByQrCode's catch and is reported as a JSON parser error.
            JSONObject devResultRsp = resultRsp
                    .getJSONObject("dev_bind_rsp");
            int ret = devResultRsp.getIntValue("ret");
            String retInfo = devResultRsp.getString("retInfo");

            // Only a ret equal to the OK code makes retInfo the data; any other ret reports
            // ERR_INTERNAL with retInfo as the reason.
            if (ret == uSDKErrorConst.RET_USDK_OK.getErrorId()) {
                confInfo.setError(ErrorConst.RET_USDK_OK.toError());
                confInfo.setData(retInfo);
                return confInfo;
            }
            uSDKError error = ErrorConst.ERR_INTERNAL.toError();
            error.setFailureReason(retInfo);
            confInfo.setError(error);
            return confInfo;
        }
        // An empty or null response is also reported as ERR_INTERNAL.
        uSDKError error = ErrorConst.ERR_INTERNAL.toError();
        error.setFailureReason("retInfo is null");
        confInfo.setError(error);
        return confInfo;
    }

    /**
     * The uplus id pattern is checked in both modes. QR mode also needs version "1.0" and a
     * non-empty device id. Positional mode instead needs an alphanumeric device id.
     */
    private uSDKError checkParams(String uplusId, String devId, String version, boolean bindByQR) {
        uSDKError error = ErrorConst.RET_USDK_OK.toError();
        if (TextUtils.isEmpty(uplusId) || !uplusId.matches(QR_CODE_PATTERN)) {
            uSDKLogger.e("checkParam uplusId <%s> is invalid", uplusId);
            uSDKError usdkError = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            usdkError.setFailureReason("uplusId = " + uplusId);
            return usdkError;
        } else if (bindByQR) {
            if (!"1.0".equals(version)) {
                uSDKLogger.e("checkParam version <%s> is invalid", version);
                uSDKError usdkError = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                usdkError.setFailureReason("version = " + version);
                return usdkError;
            } else if (TextUtils.isEmpty(devId)) {
                uSDKLogger.e("checkParam devId <%s> is invalid", devId);
                uSDKError usdkError = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
                usdkError.setFailureReason("devId = " + devId);
                return usdkError;
            }
        } else if (!isUpperAlphanumeric(devId)) {
            uSDKLogger.e("checkParam devId <%s> is invalid", devId);
            uSDKError usdkError = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            usdkError.setFailureReason("devId = " + devId);
            return usdkError;
        }
        return error;
    }

    /**
     * Upper-cases its input before testing, so lowercase letters also pass: "ab12" returns true,
     * while "" or "ab-1" return false.
     */
    public static boolean isUpperAlphanumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String value = str.toUpperCase();
        for (int i = 0; i < value.length(); i++) {
            char c1 = value.charAt(i);
            if ((c1 < '0' || c1 > '9') && (c1 < 'A' || c1 > 'Z')) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called with the uplus id. An empty id is never a custom type, and the comparison ignores
     * case on both sides.
     */
    private boolean isCustomTypeId(String typeId) {
        if (TextUtils.isEmpty(typeId)) {
            return false;
        }
        for (String tid : customTypeIds) {
            if (tid.toUpperCase().contentEquals(typeId.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * must invoke setBindIds() first.
     */
    private void registerCustomDevice(final ICallback<DeviceRecord> callback) {
        // Binds with the stored ids, a security version of 0, the remaining time and the task
        // trace node, then forwards the outcome through CallbackCaller.
        PhoneBinder.getInstance().bindDeviceWithRetry(
                /*deviceId*/ getDeviceId2(),
                /*uplusId*/ getBindSecret(),
                /*sessionId*/ getSessionId(),
                /*securityVersion*/ 0, /*timeout*/ getRemainTime(),
                /*traceNode*/ getTraceNode(),
                new ICallback<DeviceRecord>() {

                    @Override
                    public void onSuccess(DeviceRecord record) {
                        CallbackCaller.success(callback, record);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        CallbackCaller.failure(callback, error);
                    }
                });
    }

    private void bindByUplusId(final String deviceId, final String uplusId,
                               final IBindCallback<DeviceRecord> callback) {
        // The version is not read in positional mode, so null is passed.
        uSDKError error = checkParams(uplusId, deviceId, null, false);
        if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
            reportBindFailure(callback, error);
            return;
        }
        // Stored before branching so the custom path, and the local search's success path, have
        // ids for registerCustomDevice.
        setBindIds(deviceId, uplusId);
        // 设备类型
        if (isCustomTypeId(uplusId)) {
            registerCustomDevice(callback);
        } else {
            // Searches the local network for the device id and stops searching once isExpired
            // reports the task deadline has passed.
            NewDeviceFinder.getInstance().findLocalDeviceAsync(deviceId, () -> isExpired(),
                    new ICallback<DeviceRecord>() {
                        @Override
                        public void onSuccess(DeviceRecord record) {
                            String recordUplusId = record.getDevice().getUplusId();
                            // The found device must report the same uplus id ignoring case. Its
                            // own ids then replace the ones parsed from the code, which may differ
                            // in case.
                            if (recordUplusId != null && recordUplusId.equalsIgnoreCase(uplusId)) {
                                setBindIds(record.getDevice().getDeviceId(), record.getDevice().getUplusId());
                                registerCustomDevice(callback);
                            } else {
                                uSDKError mismatchError = ErrorConst.ERR_USDK_DEVICE_UPLUSID_NOT_MATCH.toError();
                                mismatchError.setFailureReason("uplusId=" + uplusId);
                                reportBindFailure(callback, mismatchError);
                            }
                        }

                        @Override
                        public void onFailure(uSDKError error2) {
                            reportBindFailure(callback, error2);
                        }
                    });
        }
    }

    private boolean isExpired() {
        // True only strictly after the deadline, so a search still runs at the exact deadline
        // millisecond.
        return System.currentTimeMillis() > getDeadline();
    }

    private void bindByQrCode(String deviceId, String uplusId, String version, String bindKey,
                              final IBindCallback<DeviceRecord> callback) {
        try {
            uSDKError error = checkParams(uplusId, deviceId, version, true);
            if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
                reportBindFailure(callback, error);
                return;
            }

            // The ids must be stored before fetchBindInfo, because bindDeviceAsync below reads
            // them back through getDeviceId2 and getBindSecret.
            setBindIds(deviceId, uplusId);

            com.galdarix.uhome.usdk.api.CallResult<String> confInfo = fetchBindInfo(bindKey);

            uSDKLogger.d("getBindInfoByBindKey devBindInfo<%s>",
                    confInfo.getData());

            if (!confInfo.getError().sameAs(ErrorConst.RET_USDK_OK)) {
                uSDKLogger.e("getBindInfo error <%s>", confInfo.getData());
                reportBindFailure(callback, confInfo.getError());
                return;
            }

            // Receives the absolute task deadline rather than the remaining time, with the fetched
            // bind info in place of a key.
            PhoneBinder.getInstance().bindDeviceAsync(getDeviceId2(),
                    getBindSecret(), null, confInfo.getData(), getDeadline(),
                    getTraceNode(), new ICallback<DeviceRecord>() {

                        @Override
                        public void onSuccess(DeviceRecord record) {
                            if (callback != null) {
                                callback.onSuccess(record);
                            }

                        }

                        @Override
                        public void onFailure(uSDKError error) {
                            callback.onFailure(error);
                        }
                    });
        } catch (Exception e) {
            uSDKError error = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            error.setFailureReason("json parser error," + e.getMessage());
            reportBindFailure(callback, error);
        }
    }

    @Override
    protected void onBindError(uSDKError error) {
        // Failures without a "prot" entry, or with an empty one, are traced as "local".
        String protocol = error.getExtendedInfo().get("prot");
        if (protocol == null || protocol.isEmpty()) {
            protocol = "local";
        }
        int ret = error.getCode();
        DeviceBindTracer.getInstance().buildBindByQrCodeResultNode(
                /*retCode*/ ret,
                /*devId*/ getDeviceId2(),
                /*appCsNode*/ qrCodeBindInfo == null ? null : qrCodeBindInfo.getAppCsNode(),
                /*retProt*/ protocol);
    }

    @Override
    protected void prepareBind() {
        // A missing bind info still gets a default trace node, so onBindError and the bind calls
        // always have a node to attach to.
        if (qrCodeBindInfo == null) {
            TraceNode traceNode = DeviceBindTracer.getInstance().buildBindByQrCodeDefaultNode(null);
            setTraceNode(traceNode);
        } else {
            TraceNode traceNode = DeviceBindTracer.getInstance().buildBindByQrCodeNode(
                    /*qrCode*/ qrCodeBindInfo.getQRCode(),
                    /*appCsNode*/ qrCodeBindInfo.getAppCsNode());
            setTraceNode(traceNode);
        }
    }

}
