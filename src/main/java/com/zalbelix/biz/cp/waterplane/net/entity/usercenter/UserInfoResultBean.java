/*
 * Models the account reply: besides the base envelope it holds a cookie at top level and a data
 * object with two parts, the user's profile including its access token, and the chat identity with
 * its token and group lists. The chat part has the same shape as the data of ChatInfoResultBean,
 * but the two are separate classes, so code moving values from one to the other must copy them
 * field by field.
 */
package com.zalbelix.biz.cp.waterplane.net.entity.usercenter;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

import java.util.List;

/**
 * Reply of login, register and password reset: the user and the user's chat identity.
 */
public class UserInfoResultBean extends HaierBaseResultBean {
    /**
     * Sits beside data rather than inside it, so it can be read even when data is null.
     */
    private String cookie;
    private DataBean data;

    public String getCookie() {
        return cookie;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserInfoBean userInfo;
        private ChatInfoBean chatInfo;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public ChatInfoBean getChatInfo() {
            return chatInfo;
        }

        public static class UserInfoBean {
            private String userId;
            private String mobile;
            private String email;
            private String username;
            private String company;
            private String realName;
            /**
             * The access token is nested two levels down, so getData() and getUserInfo() must both
             * be non-null to reach it.
             */
            private String accessToken;
            private String deviceType;
            private String nick;
            private String headImage;

            public String getUserId() {
                return userId;
            }

            public String getMobile() {
                return mobile;
            }

            public String getEmail() {
                return email;
            }

            public String getUsername() {
                return username;
            }

            public String getCompany() {
                return company;
            }

            public String getRealName() {
                return realName;
            }

            public String getAccessToken() {
                return accessToken;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public String getNick() {
                return nick;
            }

            public String getHeadImage() {
                return headImage;
            }
        }

        public static class ChatInfoBean {
            private String userId;
            private String nickName;
            private String portraitUri;
            /**
             * A token separate from the access token above; both are Strings kept as received.
             */
            private String chatToken;
            /**
             * hadGroupIds holds ids only, while allroupIds holds id and name pairs; matching the
             * two is left to the caller.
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
}
