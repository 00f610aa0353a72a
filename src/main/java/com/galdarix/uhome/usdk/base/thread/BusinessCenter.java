/*
 * Forwards business requests to the MessageCommunication instance it takes when it is built,
 * through one shared instance. The two-argument sendRequest passes a fixed task type of 5, and the
 * three-argument form passes the caller's type through unchanged.
 */
package com.galdarix.uhome.usdk.base.thread;

import com.galdarix.uhome.usdk.base.api.IRequestResp;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * 功能简介：<br />
 * 业务操作引擎 .
 */

public class BusinessCenter {

    /** 消息通讯类. */
    private MessageCommunication mMessageCommunication;

    /**
     * Despite the name, every call returns the same instance, created lazily by the holder class.
     */
    public static BusinessCenter newInstance() {
        return BusinessCenterHolder.instance;
    }

    private static final class BusinessCenterHolder {
        private static BusinessCenter instance = new BusinessCenter();
    }

    private BusinessCenter() {
        this.mMessageCommunication = MessageCommunication.newInstance();
    }

    /**
     * 发送请求.
     *
     * @param reqInf reqInf
     * @param requestResp requestResp
     * @param taskType taskType
     */
    public void sendRequest(BasicReq reqInf, int taskType, IRequestResp requestResp) {
        this.mMessageCommunication.sendRequest(reqInf, taskType, requestResp);
    }

    /**
     * 发送请求.
     *
     * @param reqInf reqInf
     * @param requestResp requestResp
     */
    public void sendRequest(BasicReq reqInf, IRequestResp requestResp) {
        // Callers that give no task type get type 5.
        sendRequest(reqInf, 5, requestResp);
    }
}
