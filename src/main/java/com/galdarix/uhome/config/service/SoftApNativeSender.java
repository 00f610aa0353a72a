/*
 * Sends SoftAP initialisation, teardown and configuration requests to native code through its own
 * ConfigNative instance, and keeps it as a lazily built singleton. Start and config catch
 * ConfigException, log it and return its error id, so callers always get an int code. A successful
 * start returns the id of RET_USDK_OK.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.uhome.config.exception.ConfigException;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.thread.INativeSender;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;

public class SoftApNativeSender implements INativeSender {


    private SoftApNativeSender() {
        nativeConfig.setUserPackageReceive(MessageCommunication.newInstance());
    }

    private static class SoftApSenderHolder {
        private static SoftApNativeSender instance = new SoftApNativeSender();
    }

    public static SoftApNativeSender getInstance() {
        return SoftApSenderHolder.instance;
    }

    private ConfigNative nativeConfig = new ConfigNative();

    public int startSoftAP() {
        int ret = ErrorConst.RET_USDK_OK.getErrorId();
        try {
            nativeConfig.softAPInit();
        } catch (ConfigException e) {
            e.logError();
            ret = e.getErrorId();
        }
        return ret;
    }

    public int stopSoftAP() {
        return nativeConfig.softAPUninit();
    }

    @Override
    public int sendReq(BasicReq req) {
        try {
            // The request is serialised with buildJson and handed to native code. Requests reach
            // this method when SoftApConfigManager sets this sender on them.
            return nativeConfig.softAPConfig(req.buildJson());
        } catch (ConfigException e) {
            e.logError();
            return e.getErrorId();
        }
    }
}
