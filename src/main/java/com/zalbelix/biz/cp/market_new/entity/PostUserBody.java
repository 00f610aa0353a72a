package com.zalbelix.biz.cp.market_new.entity;

/**
 * Body of authorityManager/updateUser: the field that changes, the email or the name.
 */
public class PostUserBody {

    private String email;
    private String userName;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
