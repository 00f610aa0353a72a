/*
 * Holds a message response in one of two shapes: a page of messages with its paging totals, or a
 * single message in messageInfo. The single message reuses the list item type, so list rows and
 * the detail share the same fields, the select flag included.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 消息: a page of messages, or one message.
 */
public class MessageEntity implements Serializable {
    private List<MessageListBean> messageList;
    private PageInfoBean pageInfo;
    /**
     * Whichever shape a caller expects, the fields of the other shape stay null unless set, so
     * each is checked before use.
     */
    private MessageListBean messageInfo;

    public List<MessageListBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageListBean> messageList) {
        this.messageList = messageList;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public MessageListBean getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageListBean messageInfo) {
        this.messageInfo = messageInfo;
    }

    public static class MessageListBean implements Serializable {
        private String messageId;
        private String title;
        private String time;
        private String content;
        /**
         * state is held as text and select as a primitive boolean that reads false until set.
         * select is the only field in this bean that is not a String.
         */
        private String state;
        private boolean select;

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Has the same two int fields as the PageInfoBean of EquipmentEntity and SceneEntity but is a
     * distinct type, so values are copied, not shared, between them. Unset totals read 0.
     */
    public static class PageInfoBean implements Serializable {
        private int totalPages;
        private int totalSize;

        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }
    }
}
