/*
 * Holds one message's type name, title, creation time and body as plain strings, set and read
 * through accessors with no parsing or checks, so each getter returns null until its setter has
 * run.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.io.Serializable;

/**
 * One message of the shop message centre, in full.
 */
public class MessageInfoEntity implements Serializable {

    private String typeName;
    private String title;
    /**
     * The time stays as the text it was set to; nothing here turns it into a date or checks its
     * format.
     */
    private String createTimeStr;
    private String content;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
