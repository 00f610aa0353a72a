package com.zalbelix.biz.cp.market_new.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The shop platform's view of the signed-in user (authorityManager/getUserInfoByToken): roles,
 * token and profile.
 */
public class MarketRolesEntity implements Serializable {

    private List<RolesBean> roles;
    private String accessToken;
    private String companyShortName;
    private String email;
    private String id;
    private String mobile;
    private String userName;
    // transient: Gson neither reads the password from the response nor writes it into the stored
    // roles info, so saveRoleInfo keeps no password (key_user_password is cleared).
    private transient String password;

    public List<RolesBean> getRoles() {
        return roles;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCompanyShortName() {
        return companyShortName;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public static class RolesBean implements Serializable {
        private String roleId;

        public String getRoleId() {
            return roleId;
        }
    }
}
