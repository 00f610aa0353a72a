package com.zalbelix.biz.cp.market_new.entity;

/**
 * What the energy report message page gets: the token and the message.
 */
public class MsgEnergyReportWebEntity extends WebLoadEntity {

    private String messageId;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
