/*
 * Static helpers around the device SDK singleton: initUSdk sets it up with a context, start turns
 * on debug logging and then starts the SDK with app options, and stop shuts it down. Every outcome
 * is only written to the log under TAG; no result reaches the caller.
 */
package com.zalbelix.biz.cp.market_new.util;

import android.content.Context;
import android.util.Log;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKLogLevelConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKStartOptions;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

/***
 * 设备的服务
 * **/


public class USdkUtil {

    public static final String TAG = "uSDK_log";

    /**初始化*/
    public static void initUSdk(Context context) {
        Log.e(TAG,"USDk init");
        uSDKManager uSdkManager = uSDKManager.getSingleInstance();
        uSdkManager.init(context);
        // Local devices are kept online for the device manager.
        uSDKDeviceManager.getSingleInstance().setKeepLocalOnline(true);
        setUSDKFeature(uSdkManager);
    }

    private static void setUSDKFeature(uSDKManager usdk){
        // The same default feature set that start passes in its options.
        usdk.enableFeatures(uSDKManager.SDK_FEATURE_DEFAULT);
    }

    /**
     * 停止
     * ***/
    public static void stop(){
        uSDKManager.getSingleInstance().stopSDK(new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst err) {
                // Only RET_USDK_OK counts as success; every other code is logged as a failure.
                if(err == uSDKErrorConst.RET_USDK_OK){
                    Log.e(TAG,"uSDK停止 成功");
                }else{
                    Log.e(TAG,"uSDK停止 失败");
                }
            }
        });
    }

    /**
     * 启动
     * **/
    public static void start(){
        //初始化Log
        uSDKManager.getSingleInstance().initLog(uSDKLogLevelConst.USDK_LOG_DEBUG, false,
                new IuSDKCallback() {
                    @Override
                    public void onCallback(uSDKErrorConst usdkec) {
                        Log.e(TAG, "init onCallback: "+usdkec.toString());
                    }
                });
        // App ID, app key, the default features and area 0 are passed to startSDK.
        uSDKStartOptions options = new uSDKStartOptions.Builder()
                .setAppID("YOUR_APP_ID")
                .setAppKey("YOUR_APP_KEY")
                .setFeatures(uSDKManager.SDK_FEATURE_DEFAULT)
                .setArea(0)
                .build();

        // Success and failure are both only logged, at error level.
        ICallback<Void> callback = new ICallback<Void>() {

            @Override
            public void onSuccess(Void v) {
                Log.e(TAG, "uSDK启动 成功");
            }

            @Override
            public void onFailure(uSDKError usdKError) {
                Log.e(TAG, "uSDK启动 失败");
            }
        };
        //开启SDK服务
        uSDKManager.getSingleInstance().startSDK(options, callback);
    }
}
