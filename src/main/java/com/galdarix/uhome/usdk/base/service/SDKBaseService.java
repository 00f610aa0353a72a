/*
 * Java-side entry point to the native SDK core. start queues asset copying into cache folders on
 * background tasks, then initializes native code once, guarded by isServerInit; unInit clears the
 * guard and shuts native code down. The copying is asynchronous, so native init does not wait for
 * it. The request methods build a request object, attach the native service as its sender, submit
 * it through BusinessCenter and turn the response's error number into a callback result.
 * Subclasses can reach the native service through the protected field and constructor.
 */
package com.galdarix.uhome.usdk.base.service;

import android.content.Context;
import android.content.res.AssetManager;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.usdk.base.api.AppProtocolType;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.req.DeviceGetProtocolTypeReq;
import com.galdarix.uhome.usdk.base.json.req.ModuleStartReq;
import com.galdarix.uhome.usdk.base.json.req.SetLogLevelReq;
import com.galdarix.uhome.usdk.base.json.resp.DeviceGetProtocolTypeResp;
import com.galdarix.uhome.usdk.base.json.resp.ModuleStartResp;
import com.galdarix.uhome.usdk.base.json.resp.SetLogLevelResp;
import com.galdarix.uhome.usdk.base.thread.BusinessCenter;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class SDKBaseService {
    protected SDKBaseNativeService mSDKBaseNativeService;
    /**
     * True between a successful compareAndSet in start and the matching one in unInit, so only one
     * caller runs the native init or unInit for each transition.
     */
    private AtomicBoolean isServerInit = new AtomicBoolean(false);

    static final class SDKBaseServiceHolder {
        private static SDKBaseService instance = new SDKBaseService();

    }

    public static SDKBaseService getInstance() {
        return SDKBaseServiceHolder.instance;
    }


    //单例模式防止外部实例化
    protected SDKBaseService() {
        mSDKBaseNativeService = SDKBaseNativeService.getInstance();
    }

    public long getProfileHandle() {
        uSDKLogger.d("SDKBaseService getProfileHandle");
        long handle = mSDKBaseNativeService.getProfileHandle();
        uSDKLogger.d("SDKBaseService getProfileHandle : handle %d", handle);
        return handle;
    }

    public void getProtocolType(final String uplusId, ICallback<AppProtocolType> callback) {
        // A null or blank id fails the callback at once with an invalid-id error and sends no
        // request.
        if (StringUtil.isNullOrBlank(uplusId)) {
            uSDKLogger.w("getProtocolType uplusId is null");
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_DEVICE_UPLUSID_INVALID.toError());
            return;
        }

        DeviceGetProtocolTypeReq protocolTypeReq = new DeviceGetProtocolTypeReq();
        protocolTypeReq.setUplusId(uplusId);
        protocolTypeReq.setNativeSender(mSDKBaseNativeService);
        BusinessCenter.newInstance().sendRequest(protocolTypeReq, resp -> {
            DeviceGetProtocolTypeResp protocolTypeResp = (DeviceGetProtocolTypeResp) resp;
            if (resp.getErrNo() == ErrorConst.RET_USDK_OK.getErrorId()) {
                // A protocol type of 1 maps to APP_PROT_STD; any other value, including 0, maps to
                // APP_PROT_SIXID.
                AppProtocolType protocolType =
                        (protocolTypeResp.getDeviceProtocolType() == 1)
                                ? AppProtocolType.APP_PROT_STD
                                : AppProtocolType.APP_PROT_SIXID;
                CallbackCaller.success(callback, protocolType);
            } else {
                // Any error number other than the OK id is turned into a failure through
                // ErrorUtil.resp2Error.
                CallbackCaller.failure(callback, ErrorUtil.resp2Error(resp));
            }
        });
    }

    /**
     * Always returns OK without doing anything; native initialization happens in start.
     */
    public ErrorConst init() {
        return ErrorConst.RET_USDK_OK;
    }

    public void setLogLevel(int level, ISimpleCallback callback) {
        SetLogLevelReq setLogLevelReq = new SetLogLevelReq();
        setLogLevelReq.setLogLevel(level);
        setLogLevelReq.setNativeSender(mSDKBaseNativeService);
        // The response's error number is mapped with getErrorConstById and handed to the simple
        // callback.
        BusinessCenter.newInstance().sendRequest(setLogLevelReq, resp ->
                CallbackCaller.simpleCallback(callback,
                        ErrorConst.getErrorConstById(((SetLogLevelResp) resp).getErrNo())));
    }

    public uSDKError start() {
        // Runs before the guard, so every start call queues the copies again; copy skips files
        // that already exist.
        loadFiles();
        // Only the first caller switches the flag from false to true; later or concurrent callers
        // return OK at once. The flag stays true even when native init returns an error code, so
        // later starts still return OK until unInit resets it.
        if (!isServerInit.compareAndSet(false, true)) {
            uSDKLogger.d("SDKBaseService start server is already start so return ok");
            return ErrorConst.RET_USDK_OK.toError();
        }

        uSDKLogger.d("SDKBaseService start");
        int ret = mSDKBaseNativeService.init();
        uSDKLogger.d("SDKBaseService start : ret %d", ret);
        ErrorConst error = ErrorConst.getErrorConstById(ret);
        return error.toError();
    }

    public void startModule(ISimpleCallback callback) {
        ModuleStartReq moduleStartReq = new ModuleStartReq();
        moduleStartReq.setClientId(SDKRuntime.getInstance().getClientId());
        moduleStartReq.setProfileUrl(SDKRuntime.getInstance().getProfileUrl());
        moduleStartReq.setProfileSavePath(SDKRuntime.getInstance().getProfileSavePath());

        // Only area 0 adds the app id, key, versions, SDK type and profile API level; other areas
        // send just the client id and the profile URL and save path.
        if (SDKRuntime.getInstance().getArea() == 0) {
            moduleStartReq.setAppId(SDKRuntime.getInstance().getAppId());
            moduleStartReq.setAppKey(SDKRuntime.getInstance().getAppKey());
            moduleStartReq.setAppVer(SDKRuntime.getInstance().getAppVersion());
            moduleStartReq.setSdkVer(VersionManager.getInstance().getSDKVersion());
            moduleStartReq.setSdkType(VersionManager.getInstance().getSDKTypeName());
            moduleStartReq.setProfileM_ApiLevel(1);
        }

        moduleStartReq.setNativeSender(mSDKBaseNativeService);
        BusinessCenter.newInstance().sendRequest(moduleStartReq, resp ->
                CallbackCaller.simpleCallback(callback,
                        ErrorConst.getErrorConstById(((ModuleStartResp) resp).getErrNo())));
    }

    public ErrorConst unInit() {
        // Proceeds only if the flag was true; otherwise native unInit is not called and OK is
        // returned.
        if (!isServerInit.compareAndSet(true, false)) {
            uSDKLogger.d("SDKBaseService start server is already stop so return ok");
            return ErrorConst.RET_USDK_OK;
        }

        uSDKLogger.d("SDKBaseService unInit");

        int ret = mSDKBaseNativeService.unInit();
        uSDKLogger.d("SDKBaseService unInit : ret %d", ret);
        return ErrorConst.getErrorConstById(ret);
    }

    private void loadFiles() {
        uSDKLogger.d("SDKBaseService loadFiles start");
        Context context = SDKRuntime.getInstance().getContext();
        loadConfigFiles(context);
        loadOTAFiles(context);
        uSDKLogger.d("SDKBaseService loadFiles end ");
    }

    private void loadConfigFiles(Context context) {
        File cacheFileDir = SDKUtils.getSDKCacheFile(context);
        // If the folder is missing and cannot be created, the config copy is skipped for this
        // start.
        if (!cacheFileDir.exists() && !cacheFileDir.mkdirs()) {
            uSDKLogger.e("create SDK file dir failed");
            return;
        }

        // Copying runs on uSDKAsyncTask, so start returns without waiting for it.
        uSDKAsyncTask.execute(() -> copyProFile(context));
    }

    private void loadOTAFiles(Context context) {
        File otaFileDir = SDKUtils.getSDKCacheFile(context, "ota_pkg");
        if (!otaFileDir.exists() && !otaFileDir.mkdirs()) {
            uSDKLogger.e("create SDK OTA file dir failed");
            return;
        }

        uSDKAsyncTask.execute(() -> copyOTAFile(context));
    }

    private void copyProFile(Context context) {
        AssetManager assetManager = context.getAssets();
        File cacheFileDir = SDKUtils.getSDKCacheFile(context);

        try {
            // Lists the file names inside this asset folder; a null result ends the copy with
            // nothing done.
            String[] assetFiles = assetManager.list("com.galdarix.uhome.usdk");
            if (assetFiles == null) {
                return;
            }

            for (String file : assetFiles) {
                copy(assetManager, cacheFileDir, "com.galdarix.uhome.usdk", file);
            }
        } catch (IOException e) {
            uSDKLogger.w("copyProFile error -> %s", e);
        }
    }

    private void copyOTAFile(Context context) {
        AssetManager assetManager = context.getAssets();
        File cacheFileDir = SDKUtils.getSDKCacheFile(context, "ota_pkg");

        try {
            String[] assetFiles = assetManager.list("ota_pkg");
            if (assetFiles == null) {
                return;
            }

            for (String file : assetFiles) {
                copy(assetManager, cacheFileDir, "ota_pkg", file);
            }
        } catch (IOException e) {
            uSDKLogger.w("copyOTAFile error -> %s", e);
        }
    }

    private void copy(AssetManager assetManager, File cacheDir, String srcDir, String name) {
        File dstFile = new File(cacheDir, name);
        // Existing files are never overwritten, so a changed asset does not replace a copy already
        // in the cache.
        if (dstFile.exists()) {
            uSDKLogger.d("copy file:%s done, file already exists", name);
            return;
        }

        uSDKLogger.d("begin to copy file:%s", name);

        // try-with-resources closes both streams on success and on failure.
        try(InputStream is = assetManager.open(String.format("%s/%s", srcDir, name));
            OutputStream os = new FileOutputStream(dstFile)) {
            byte[] buffer = new byte[512];
            int count;
            // Copies in chunks of up to 512 bytes until read returns -1 at end of stream.
            while (-1 != (count = is.read(buffer))) {
                os.write(buffer, 0, count);
            }

            os.flush();

            uSDKLogger.d("copy file:%s done.", dstFile.getAbsolutePath());
        } catch (Exception e) {
            uSDKLogger.w("copy  Exception exp:%e", e);
            // Deleting the partial file lets a later start copy it again instead of skipping it at
            // the exists check.
            if (dstFile.exists() && !dstFile.delete()) {
                uSDKLogger.w("delete incomplete file:%s failed", name);
            }
        }
    }
}
