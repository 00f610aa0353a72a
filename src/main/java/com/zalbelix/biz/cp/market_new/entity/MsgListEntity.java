/*
 * Carries one page of messages: a count in total and the page's entries in pageData, each a
 * MsgEntity with id, type code, read flag, title, type name, time text and a selection flag. The
 * outer class does not implement Serializable while MsgEntity does, so single entries can go
 * through Java serialization on their own but the page object as a whole cannot.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the shop messages.
 */
public class MsgListEntity {

    /**
     * total is stored as given and never computed from pageData, so it can differ from the list's
     * size; each changes only through its own setter.
     */
    private int total;
    private List<MsgEntity> pageData;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MsgEntity> getPageData() {
        return pageData;
    }

    public void setPageData(List<MsgEntity> pageData) {
        this.pageData = pageData;
    }

    public static class MsgEntity implements Serializable {

        private int id;
        private int messageType;
        /**
         * isRead is an int code rather than a boolean; its values are neither limited nor checked
         * here.
         */
        private int isRead;
        private String title;
        private String typeName;
        private String createTimeStr;
        private boolean uiSelected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMessageType() {
            return messageType;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }

        public void setCreateTimeStr(String createTimeStr) {
            this.createTimeStr = createTimeStr;
        }

        public boolean isUiSelected() {
            return uiSelected;
        }

        public void setUiSelected(boolean uiSelected) {
            this.uiSelected = uiSelected;
        }
    }
}
