/*
 * Pairs a mobile number with a verification code as two Strings, with plain accessors and no
 * format check.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 手机号验证码校验 请求参数.
 */
public class QueryMobileCheck {

    private String code;
    private String mobile;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
