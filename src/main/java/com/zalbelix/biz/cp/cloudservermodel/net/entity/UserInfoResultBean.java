/*
 * Response bean for user info that pairs a cookie string with a UserInfoBean payload; both are
 * plain fields, null until set and returned unchanged.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.UserInfoBean;

public class UserInfoResultBean extends BaseResultBean {

    private String cookie;
    private UserInfoBean data;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public UserInfoBean getData() {
        return data;
    }

    public void setData(UserInfoBean data) {
        this.data = data;
    }

}
