/*
 * Request body shared by the registration check and the password change: the mobile number, the
 * password and the verification code. All three are strings filled in by the caller before
 * sending, and nothing here checks their format.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 注册校验 / 修改密码 请求参数.
 */
public class CheckRegisterInfo {

    private String password;
    private String mobile;
    private String verificationCode;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
