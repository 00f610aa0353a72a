/*
 * Native sender for password-free ack commands, built as a lazily created singleton. It owns a
 * ConfigNative whose user-package receiver is MessageCommunication. sendReq accepts only
 * NoPasswordRxAckReq and unpacks its sn, devId, typeId and timeout into startRxAck2. stopRxAck2
 * calls the native stop. Both return the native integer result as it comes back.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.config.exception.ConfigException;
import com.galdarix.uhome.config.json.req.NoPasswordRxAckReq;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.thread.INativeSender;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;

/**
 * 负责无密下发发射命令的发送
 */
public class RxAckSender implements INativeSender{

    private ConfigNative nativeConfig;

    public static RxAckSender getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static RxAckSender INSTANCE = new RxAckSender();
    }

    /**
     * The receiver is attached once, when the singleton is built, before any start or stop call.
     */
    private RxAckSender() {
        nativeConfig = new ConfigNative();
        nativeConfig.setUserPackageReceive(MessageCommunication.newInstance());
    }

    /**
     * Null ids become empty strings before the native call. Arguments and return value are logged
     * before and after the call.
     */
    public int startRxAck2(int code, String devId, String typeId, int timeout) {

        if (devId == null)
            devId = "";
        if (typeId == null)
            typeId = "";

        uSDKLogger.d("CFG&BD", "NOPWD", "startRxAck(%d,%s,%s,%d).", code, devId, typeId, timeout);
        int ret = nativeConfig.startRxAck(code, devId, typeId, timeout);
        uSDKLogger.d("CFG&BD", "NOPWD", "startRxAck(%d,%s,%s,%d) ret %d", code , devId, typeId,  timeout, ret);
        return ret;
    }



    public int stopRxAck2() {
        uSDKLogger.d("CFG&BD", "NOPWD", "stopRxAck().");
        int ret = nativeConfig.stopRxAck();
        uSDKLogger.d("CFG&BD", "NOPWD", "stopRxAck() ret %d", ret);
        return ret;
    }

    /**
     * A null request or a request of another type raises ConfigException with code 2, which is
     * reported and whose error code is returned. Any other exception is logged and 0 is returned.
     */
    @Override
    public int sendReq(BasicReq req) {

        try {
            if (req == null) {
                throw new ConfigException(2, "null request type");
            }

            if (req instanceof NoPasswordRxAckReq) {
                NoPasswordRxAckReq realReq = (NoPasswordRxAckReq) req;
                // The request's sn is passed as the native code argument.
                return startRxAck2(realReq.getSn(),realReq.getDevId(),realReq.getTypeId(),realReq.getTimeout());
            } else {
                throw new ConfigException(2, "wrong request type");
            }

        } catch (ConfigException e) {
            e.report();
            return e.getErrorCode();
        } catch (Exception e) {
            uSDKLogger.w("sendReq excp -> %s", e);
            return 0;
        }
    }
}
