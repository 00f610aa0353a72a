/*
 * Drains MessageCommunication's send queue on the executor, passing each request to submitPacket
 * until the queue is empty.
 */
package com.galdarix.uhome.usdk.base.thread;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.usdk.base.json.BasicReq;

import java.util.concurrent.Callable;

/**
 * 发送报文处理线程
 *
 */
public class SendMsgTrigger<T> implements Callable<T> {
    /**
     * Shared instance whose send queue this trigger drains.
     */
    private MessageCommunication mCommunication;

    /**
     * 构造函数
     *
     * @param communication 消息管理对象
     */
    public SendMsgTrigger(MessageCommunication communication) {
        mCommunication = communication;
    }

    @Override
    public T call() {
        // Loops until poll returns null. Because submitPacket throws on every failure, exceptions
        // are logged per request and the remaining requests are still sent.
        while (true) {
            BasicReq request = mCommunication.removeSendPacket();
            if (request == null) {
                return null;
            }

            try {
                mCommunication.submitPacket(request);
            } catch (Exception e) {
                uSDKLogger.e("SendMsgTrigger [%s] exception,Exception [%s]", request, StringUtil.exception2String(e));
            }
        }
    }
}
