/*
 * Singleton that owns the single SDKBaseNative instance and forwards init, unInit and
 * profile-handle calls to it. As an INativeSender, it turns each request into JSON and passes that
 * string to the native sendRequest. Its constructor wires the native callbacks into
 * MessageCommunication, so replies from native code are routed there.
 */
package com.galdarix.uhome.usdk.base.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.thread.INativeSender;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;

public class SDKBaseNativeService implements INativeSender {
    private SDKBaseNative mBaseNative;

    static final class SDKBaseNativeServiceHolder {
        private static SDKBaseNativeService instance = new SDKBaseNativeService();
    }

    public static SDKBaseNativeService getInstance() {
        return SDKBaseNativeServiceHolder.instance;
    }

    //单例模式防止外部实例化
    private SDKBaseNativeService() {
        mBaseNative = new SDKBaseNative();
        // Runs once because the service is a singleton, so each native message reaches the
        // receiver from MessageCommunication.newInstance().
        mBaseNative.setUserPackageReceive(MessageCommunication.newInstance());
    }

    public long getProfileHandle() {
        return mBaseNative.getProfileHandle();
    }

    public int init() {
        return mBaseNative.init();
    }

    @Override
    public int sendReq(BasicReq req) {
        String json = req.buildJson();
        // The request's sn is logged with the JSON so a sent request can be matched in the logs.
        uSDKLogger.d("SDKBaseNativeService send json<%d> : %s", req.getSn(), json);
        // Returns the native error code for the send itself; any response arrives later through
        // the receiver set in the constructor.
        return mBaseNative.sendRequest(json);
    }

    public int unInit() {
        return mBaseNative.unInit();
    }
}
