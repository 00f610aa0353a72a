/*
 * Chat account data of a user: identity, nickname, portrait address and chat token, plus two views
 * of groups. hadGroupIds holds bare id strings, and allroupIds holds id and name pairs in
 * AllroupIdsBean.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.util.List;

/**
 * 聊天账号信息.
 */
public class ChatInfoBean {

    private String userId;
    private String nickName;
    private String portraitUri;
    private String chatToken;
    /**
     * Either list stays null if the reply omits it; the class never creates an empty list itself.
     */
    private List<String> hadGroupIds;
    private List<AllroupIdsBean> allroupIds;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public List<String> getHadGroupIds() {
        return hadGroupIds;
    }

    public void setHadGroupIds(List<String> hadGroupIds) {
        this.hadGroupIds = hadGroupIds;
    }

    public List<AllroupIdsBean> getAllroupIds() {
        return allroupIds;
    }

    public void setAllroupIds(List<AllroupIdsBean> allroupIds) {
        this.allroupIds = allroupIds;
    }

    /**
     * A group entry that pairs a string id with its display name, both null until set.
     */
    public static class AllroupIdsBean {

        private String groupId;
        private String groupName;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }
}
