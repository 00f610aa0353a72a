/*
 * Login response that pairs a cookie string with a DataBean payload; both fields are stored and
 * returned as given, and nothing here parses the cookie.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.DataBean;

/**
 * 登录实体
 */

public class UserLoginResultBean extends BaseResultBean {

    private String cookie;
    private DataBean data;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
