/*
 * Holds three int settings with plain accessors; isSendMessage is an int rather than a boolean, so
 * its value is a number, not true/false, and every field reads 0 until set.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.result;

import java.io.Serializable;

public class MsgBtnStatusResult implements Serializable {

    private int isSendMessage;
    private int messageWarnType;
    private int userId;

    public int getIsSendMessage() {
        return isSendMessage;
    }

    public void setIsSendMessage(int isSendMessage) {
        this.isSendMessage = isSendMessage;
    }

    public int getMessageWarnType() {
        return messageWarnType;
    }

    public void setMessageWarnType(int messageWarnType) {
        this.messageWarnType = messageWarnType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
