/*
 * Immutable user identity holding user ID, token and family ID, built through a nested Builder and
 * read through getters only.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public class uSDKUserInfo {
    private String userID;
    private String userToken;
    private String familyId;

    @Keep
    public String getUserID() {
        return userID;
    }
    @Keep
    public String getFamilyId() {
        return familyId;
    }
    @Keep
    public String getUserToken() {
        return userToken;
    }

    @Keep
    public static class Builder {
        /**
         * All three start as null and stay null in the built object unless set.
         */
        private String userID;
        private String userToken;
        private String familyId;
        @Keep
        public Builder setUserID(String userID) {
            this.userID = userID;
            return this;
        }
        @Keep
        public Builder setUserToken(String userToken) {
            this.userToken = userToken;
            return this;
        }
        @Keep
        public Builder setFamilyId(String familyId) {
            this.familyId = familyId;
            return this;
        }
        @Keep
        public uSDKUserInfo build() {
            // Each call copies the current builder values into a new object, so reusing the
            // builder does not alter earlier results.
            uSDKUserInfo userInfo = new uSDKUserInfo();
            userInfo.userID = userID;
            userInfo.userToken = userToken;
            userInfo.familyId = familyId;
            return userInfo;
        }
    }
}
