/*
 * Models the chat identity reply: data holds the user id, nick name, portrait URI, chat token and
 * two group lists, one of plain group ids and one of id and name pairs. Its shape matches the chat
 * part of UserInfoResultBean, but no class is shared between them.
 */
package com.zalbelix.biz.cp.waterplane.net.entity.v1;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

import java.util.List;

/**
 * The user's chat identity, token and groups.
 */
public class ChatInfoResultBean extends HaierBaseResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        private String nickName;
        private String portraitUri;
        private String chatToken;
        /**
         * Both lists stay null unless the reply supplies them; an empty list and a missing key are
         * different cases for callers.
         */
        private List<String> hadGroupIds;
        private List<AllroupIdsBean> allroupIds;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public String getChatToken() {
            return chatToken;
        }

        public List<String> getHadGroupIds() {
            return hadGroupIds;
        }

        public List<AllroupIdsBean> getAllroupIds() {
            return allroupIds;
        }

        public static class AllroupIdsBean {
            private String groupId;
            private String groupName;

            public String getGroupId() {
                return groupId;
            }

            public String getGroupName() {
                return groupName;
            }
        }
    }
}
