/*
 * Holds the two parts of a login reply, a UserInfoBean and a ChatInfoBean, as plain fields that
 * the getters and setters read and write with no checks.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 登录返回的数据: the user and the chat identity.
 */
public class DataBean {

    private UserInfoBean userInfo;
    private ChatInfoBean chatInfo;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public ChatInfoBean getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfoBean chatInfo) {
        this.chatInfo = chatInfo;
    }
}
