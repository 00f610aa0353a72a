/*
 * Drains MessageCommunication's receive queue on the executor, passing each packet to
 * handlerInComing until the queue is empty.
 */
package com.galdarix.uhome.usdk.base.thread;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.usdk.base.json.InComing;

import java.util.concurrent.Callable;

/**
 * 接收报文处理线程
 *
 */
public class ReceiveMsgTrigger<T> implements Callable<T> {
    /**
     * Shared instance whose receive queue this trigger drains.
     */
    private MessageCommunication mCommunication;

    /**
     * 构造函数
     *
     * @param communication 消息管理对象
     */
    public ReceiveMsgTrigger(MessageCommunication communication) {
        mCommunication = communication;
    }

    @Override
    public T call() {
        // Loops until poll returns null. A per-packet exception is only logged, so one bad packet
        // does not stop the packets queued after it.
        while (true) {
            InComing inComing = mCommunication.removeReceivePacket();
            if (inComing == null) {
                return null;
            }

            try {
                mCommunication.handlerInComing(inComing);
            } catch (Exception e) {
                uSDKLogger.e("ReceiveMsgTrigger exception,Exception [%s]", StringUtil.exception2String(e));
            }
        }
    }
}
