/*
 * Holds the user's profile and session data, including the access token, as plain String fields
 * plus a list of roles, each role being a nested bean of two Strings. Setters store values as
 * given and getters return the stored references, so the role list is shared with whoever set or
 * read it.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.util.List;

/**
 * 用户信息.
 */
public class UserInfoBean {

    private String userId;
    /**
     * Kept as an ordinary String with no expiry or refresh logic in this class; to change it, call
     * setAccessToken.
     */
    private String accessToken;
    private String mobile;
    private String email;
    private String company;
    private String realName;
    private String nick;
    private String headImage;
    private String deviceType;
    /**
     * Null until set; each element is the nested rolesBean declared below.
     */
    private List<rolesBean> roles;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public List<rolesBean> getRoles() {
        return roles;
    }

    public void setRoles(List<rolesBean> roles) {
        this.roles = roles;
    }

    /**
     * Static nested, so it needs no UserInfoBean instance and can be created on its own; both
     * fields are Strings, so this class does not limit roleType to known values.
     */
    public static class rolesBean {

        private String roleId;
        private String roleType;

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public String getRoleType() {
            return roleType;
        }

        public void setRoleType(String roleType) {
            this.roleType = roleType;
        }
    }
}
