/*
 * Holds the login request's three String fields, each set and read through plain accessors without
 * trimming, validation or hashing, so any hashing of the password happens before setPassword is
 * called.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 登录请求参数; password is the MD5 hex of what the user typed.
 */
public class LoginBody {

    private String username;
    private String password;
    private String source;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
