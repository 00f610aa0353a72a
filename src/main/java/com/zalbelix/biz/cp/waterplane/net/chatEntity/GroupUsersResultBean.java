/*
 * Extends the shared base reply bean with a list of group members, each holding an id, a nickname
 * and a portrait address. The outer list has only a getter, while each member's fields also have
 * setters, so an entry's values can be changed after it is read.
 */
package com.zalbelix.biz.cp.waterplane.net.chatEntity;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

import java.util.List;

/**
 * The members of a chat group.
 */
public class GroupUsersResultBean extends HaierBaseResultBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        // Returns the list itself, not a copy.
        return data;
    }

    public static class DataBean {
        private String userId;
        private String nickName;
        private String portraitUri;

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
    }
}
