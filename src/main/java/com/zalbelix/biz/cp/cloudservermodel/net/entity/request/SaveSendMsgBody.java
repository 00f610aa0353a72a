/*
 * Serializable request body pairing a user id with two int values: whether to send messages and a
 * message warning type.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.request;

import java.io.Serializable;

public class SaveSendMsgBody implements Serializable {
    /**
     * Both int fields default to 0 when never set, whereas an unset userId stays null.
     */
    private int isSendMessage;
    private String userId;
    private int messageWarnType;

    public int getMessageWarnType() {
        return messageWarnType;
    }

    public void setMessageWarnType(int messageWarnType) {
        this.messageWarnType = messageWarnType;
    }

    public int getIsSendMessage() {
        return isSendMessage;
    }

    public void setIsSendMessage(int isSendMessage) {
        this.isSendMessage = isSendMessage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
