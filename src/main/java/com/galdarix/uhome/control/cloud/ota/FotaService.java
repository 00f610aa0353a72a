/*
 * Handles the cloud and local-storage side of device firmware updates. checkFotaInfo asks the
 * cloud version-check endpoint about a model and turns the devFWVersionDto part of the reply into
 * a FOTAInfo. download and downloadAndDecode fetch a package on uSDKAsyncTask into the directory
 * from getOtaDir; downloadAndDecode also decrypts it and returns both files as a FotaFilePair.
 * submitUpgradeStatus reports an upgrade outcome and reduces the reply to OK or ERR_INTERNAL.
 * Cloud calls read the domain, token and context from SDKRuntime, and every file path is built
 * under getOtaDir.
 */
package com.galdarix.uhome.control.cloud.ota;

import android.os.Environment;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.Encrypt;
import com.galdarix.library.common.util.FileUtils;
import com.galdarix.library.common.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.galdarix.library.okhttp.api.NetworkManager;
import com.galdarix.library.sumhttp.callback.IResponseCallback;
import com.galdarix.library.sumhttp.request.HttpRequestManager;
import com.galdarix.uhome.account.api.CustomReqInfo;
import com.galdarix.uhome.account.api.HttpRequestType;
import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.api.uAccount;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.control.cloud.api.FOTAInfo;
import com.galdarix.uhome.control.cloud.json.resp.DevCheckFWVerResp;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.SimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * OTA下载服务类
 */
public class FotaService {

    public static void checkFotaInfo(String model, int timeout,
                                     final ICallback<FOTAInfo> callback) {

        CustomReqInfo reqData = new CustomReqInfo();
        reqData.setUrl("https://" + SDKRuntime.getInstance().getUwsDomain() + "/ota/v1/protected/fota/checkDevFMVersion");
        Map<String, Object> map = new HashMap<>(2);
        // The model argument is sent under the key deviceId.
        map.put("deviceId", model);
        reqData.setBody(map);
        reqData.setToken(SDKRuntime.getInstance().getToken());
        reqData.setRequestType(HttpRequestType.POST);
        reqData.setHttps(true);
        reqData.setNotUwsType(false);
        reqData.setTimeout(timeout);

        uAccount.getSingleInstance().sendCustomRequest(SDKRuntime.getInstance().getContext(), reqData, new IAccountListener() {
            @Override
            public void onResponseSuccess(Object obj) {
                parseFotaInfoResponse((String) obj);
            }

            @Override
            public void onResponseFailed(RespCommonModel errInfo) {
                // Both failure paths build the same error: the cloud common error id, with the
                // server retCode as failure reason and retInfo as description.
                uSDKError error = new uSDKError(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.getErrorId());
                error.setFailureReason(errInfo.getRetCode());
                error.setDescription(errInfo.getRetInfo());
                callback.onFailure(error);
            }

            @Override
            public void onHttpError(RespCommonModel errInfo) {
                uSDKError error = new uSDKError(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.getErrorId());
                error.setFailureReason(errInfo.getRetCode());
                error.setDescription(errInfo.getRetInfo());
                callback.onFailure(error);
            }

            private void parseFotaInfoResponse(String jsonStr) {
                DevCheckFWVerResp resp = null;
                try {
                    // The reply is parsed twice. The devFWVersionDto field is first taken out as a
                    // string, then parsed into DevCheckFWVerResp. Any parse exception is only
                    // logged and leaves resp null.
                    String devFWVersionDtoStr = JSON.parseObject(jsonStr).getString("devFWVersionDto");
                    resp = JSON.parseObject(devFWVersionDtoStr, DevCheckFWVerResp.class);
                } catch (Exception e) {
                    uSDKLogger.w("checkBoardFOTAInfo result parse to json error -> %s", e);
                } finally {
                    // The finally block runs whether parsing succeeded or threw, so the callback
                    // always gets an outcome: a null resp becomes ERR_INTERNAL, anything else
                    // becomes a FOTAInfo.
                    final FOTAInfo fotaInfo = toFotaInfo(resp);
                    if (fotaInfo == null) {
                        callback.onFailure(ErrorConst.ERR_INTERNAL.toError());
                    } else {
                        callback.onSuccess(fotaInfo);
                    }
                }
            }
        });
    }

    private static FOTAInfo toFotaInfo(DevCheckFWVerResp resp) {
        if (resp == null) {
            return null;
        }

        return new FOTAInfo.Builder()
                .withResponse(resp)
                .build();
    }

    /**
     * 获取文件缓存文件
     *
     * @param fileUrl 文件url
     * @return 文件缓存文件
     */
    public static File getOtaFile(String fileUrl) {
        File dir = getOtaDir();
        try {
            String fileName = URLEncoder.encode(fileUrl, "UTF-8");
            return new File(dir, fileName);
        } catch (Exception e) {
            uSDKLogger.e("Create file name encode error", e);
            return null;
        }
    }

    /**
     * 默认OTA文件缓存
     *
     * @return 默认OTA更新包文件缓存
     */
    public static File getDefaultOtaFile() {
        File dir = getOtaDir();
        // Fixed name in the ota directory. Nothing here checks that the file exists.
        final String fileName = "IoT-uPlugBLE_V1.0.01_H2.0.00_image_all_20200820.bin";
        return new File(dir, fileName);
    }

    /**
     * 下载Ota更新包并解密
     *
     * @param fileUrl     更新包URL
     * @param cipherKey   密钥
     * @param iv          偏移量
     * @param pkgFileName 更新包长度
     * @param callback    回调
     */
    public static void downloadAndDecode(final String fileUrl,
                                         final String cipherKey,
                                         final String iv,
                                         final int pkgFileName,
                                         final ICallback<FotaFilePair> callback) {
        // The work runs on uSDKAsyncTask, so the callback fires from that task rather than the
        // caller's thread. pkgFileName is forwarded as the number of decrypted bytes to keep.
        uSDKAsyncTask.execute(() -> doDownloadAndDecode(fileUrl, cipherKey, iv, pkgFileName, callback));
    }

    /**
     * 实现下载更新包和解密流程
     *
     * @param fileUrl     更新包URL
     * @param cipherKey   密钥
     * @param iv          偏移量
     * @param pkgFileName 更新包长度
     * @param callback    回调
     */
    private static void doDownloadAndDecode(String fileUrl,
                                            String cipherKey,
                                            String iv,
                                            int pkgFileName,
                                            ICallback callback) {
        File dir = getOtaDir();
        try {
            String fileName = URLEncoder.encode(fileUrl, "UTF-8");
            // A new client with a 30-second timeout is created for each download.
            File file = NetworkManager.getNewClient(30, TimeUnit.SECONDS).download(fileUrl, dir.getPath(), fileName);
            // If download returned null, decodeFile's call to file.getName() throws and is caught
            // there, returning null, so the failure branch below is taken.
            File pkgFileNameRes = decodeFile(dir, file, cipherKey, iv, pkgFileName);
            if (file != null && pkgFileNameRes != null) {
                callback.onSuccess(new FotaFilePair(file, pkgFileNameRes));
            } else {
                callback.onFailure(ErrorConst.ERR_USDK_DEVICE_OTA_PKG_DOWNLOAD_FAIL.toError());
            }
        } catch (final Exception e) {
            // Encoding and download exceptions, like decode failures, all surface as the same
            // package-download-failed error.
            uSDKLogger.e("Download file error", e);
            callback.onFailure(ErrorConst.ERR_USDK_DEVICE_OTA_PKG_DOWNLOAD_FAIL.toError());
        }
    }

    /**
     * 下载更新包<br/>
     * 不对更新包进行解密
     *
     * @param fileUrl  更新包URL
     * @param callback 回调
     */
    public static void download(String fileUrl,
                                final ICallback<File> callback) {
        // Same flow as downloadAndDecode but without decryption. The callback runs on
        // uSDKAsyncTask.
        uSDKAsyncTask.execute(() -> doDownload(fileUrl, callback));
    }

    /**
     * 实现下载流程
     *
     * @param fileUrl     更新包URL
     * @param callback    回调
     */
    private static void doDownload(String fileUrl, ICallback callback) {
        File dir = getOtaDir();
        try {
            String fileName = URLEncoder.encode(fileUrl, "UTF-8");
            File file = NetworkManager.getNewClient(30, TimeUnit.SECONDS).download(fileUrl, dir.getPath(), fileName);
            // A null result from the downloader is treated like an exception and reported as a
            // download failure.
            if (file != null) {
                callback.onSuccess(file);
            } else {
                callback.onFailure(ErrorConst.ERR_USDK_DEVICE_OTA_PKG_DOWNLOAD_FAIL.toError());
            }
        } catch (final Exception e) {
            uSDKLogger.e("Download file error", e);
            callback.onFailure(ErrorConst.ERR_USDK_DEVICE_OTA_PKG_DOWNLOAD_FAIL.toError());
        }
    }

    /**
     * 解密文件
     *
     * @param dir               文件缓存目录
     * @param file              更新包文件
     * @param cipherKey         密钥
     * @param iv                偏移量
     * @param pkgCompleteLength 更新包长度
     * @return 解密后的文件
     */
    private static File decodeFile(File dir, File file, String cipherKey, String iv, int pkgCompleteLength) {
        try {
            String fileName = file.getName();
            // Everything from the last dot onward is replaced with -decode.bin, so
            // https%3A%2F%2Fh%2Fa.bin becomes https%3A%2F%2Fh%2Fa-decode.bin. A name with no dot
            // makes substring(0, -1) throw, which the catch below turns into null.
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
            fileName = fileName.concat("-decode.bin");
            File decodeFile = new File(dir, fileName);
            byte[] decode = Encrypt.decipher(FileUtils.readFileToByteArray(file), cipherKey, iv);
            // A null or empty decryption result ends here with null and writes no file.
            if (decode == null || decode.length == 0) {
                uSDKLogger.w("Ble ota: decode file data is null!");
                return null;
            }
            // Only the first pkgCompleteLength decrypted bytes are written. For example, 1040
            // decrypted bytes with a length of 1024 keeps bytes 0 to 1023. A length larger than
            // the decrypted data, or a negative one, throws and is caught, returning null.
            byte[] data = new byte[pkgCompleteLength];
            System.arraycopy(decode, 0, data, 0, pkgCompleteLength);
            FileUtils.writeByteArrayToFile(data, decodeFile);
            uSDKLogger.d("Ble ota: decode file: %s, len: %d", decodeFile.getName(), decodeFile.length());
            return decodeFile;
        } catch (Exception e) {
            uSDKLogger.w("Decode file error", e);
            return null;
        }
    }

    /**
     * Prefers the app-specific external ota directory. getExternalFilesDir returns null when
     * shared storage is unavailable, and in that case ota under the external storage root is used
     * instead. The mkdir result is only logged, so the directory is returned even if creating it
     * failed.
     */
    private static File getOtaDir() {
        File dir = SDKRuntime.getInstance().getContext().getExternalFilesDir("ota");
        if (dir == null) {
            File sd = Environment.getExternalStorageDirectory();
            dir = new File(sd, "ota");
            if (!dir.exists()) {
                uSDKLogger.d("Create external storage ota dir %s", dir.mkdir());
            }
        }
        return dir;
    }

    /**
     * 通知服务端FOTA的升级状态<br>
     *
     * @param deviceId       设备ID
     * @param upgradeSn      升级序列号
     * @param status         升级状态
     * @param errNo          错误码
     * @param resultCallback 通知结果,
     *                       {@link uSDKError#RET_USDK_OK}, 则表示通知成功
     */
    public static void submitUpgradeStatus(String deviceId, String upgradeSn, int status, int errNo, final SimpleCallback resultCallback) {
        CustomReqInfo reqData = new CustomReqInfo();
        // Posts deviceId, upgradeSn, status and errNo to the upgrade-status endpoint with API
        // version v1 and a timeout of 30.
        reqData.setUrl("https://" + SDKRuntime.getInstance().getUwsDomain() + "/channel-m2m/dev-rpt-gw/add/device/upgrade-status");
        Map<String, Object> map = new HashMap<>(4);
        map.put("deviceId", deviceId);
        map.put("upgradeSn", upgradeSn);
        map.put("status", status);
        map.put("errNo", errNo);
        reqData.setBody(map);
        reqData.setToken(SDKRuntime.getInstance().getToken());
        reqData.setRequestType(HttpRequestType.POST);
        reqData.setHttps(true);
        reqData.setNotUwsType(false);
        reqData.setTimeout(30);
        reqData.setApiVersion("v1");
        uAccount.getSingleInstance().sendCustomRequest(SDKRuntime.getInstance().getContext(), reqData, new IAccountListener() {
            @Override
            public void onResponseSuccess(Object obj) {
                parseUpgradeStatusResponse((String) obj);
            }

            private void parseUpgradeStatusResponse(String jsonStr) {
                uSDKLogger.d("Ota stage: submit upgrade result : %s", jsonStr);
                RespCommonModel errModel = JSON.parseObject(jsonStr, RespCommonModel.class);
                handleUpgradeResult(errModel);
            }

            // Success, failure and HTTP-error replies all end here, so each one is judged only by
            // its retCode. A null resultCallback skips the report entirely.
            private void handleUpgradeResult(RespCommonModel respCommonModel) {
                if (resultCallback != null) {
                    final String retCode = "00000"; //云端定义code，"00000"表示成功
                    resultCallback.onCallback(StringUtil.equals(retCode, respCommonModel.getRetCode())
                            ? uSDKError.RET_USDK_OK
                            : ErrorConst.ERR_INTERNAL.toError());
                }
            }

            @Override
            public void onResponseFailed(RespCommonModel errInfo) {
                uSDKLogger.w("Ota stage: submit upgrade error, code: %s, desc: %s", errInfo.getRetCode(), errInfo.getRetInfo());
                handleUpgradeResult(errInfo);
            }

            @Override
            public void onHttpError(RespCommonModel errInfo) {
                uSDKLogger.w("Ota stage: submit upgrade error, code: %s, desc: %s", errInfo.getRetCode(), errInfo.getRetInfo());
                handleUpgradeResult(errInfo);
            }
        });
    }

    /**
     * ota状态上报
     */
    public static <T> void postOtaMsgReport(Map<String, Object> params, IResponseCallback<T> callback) {
        // Delegates straight to HttpRequestManager, passing an empty string as the second
        // argument. The params map and the callback go through unchanged.
        HttpRequestManager.getInstance().upgradeOtaMsgReport(params, "", callback);
    }

}
