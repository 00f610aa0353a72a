/*
 * Models the password change reply, holding the replacement access token in data; nothing here
 * stores it, so the caller must take it from getData() after isOk.
 */
package com.zalbelix.biz.cp.waterplane.net.entity.v1;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

/**
 * Reply of a password change: the new access token.
 */
public class PassModifyResultBean extends HaierBaseResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }
}
