/*
 * Enumerates result codes paired with user-facing messages, each constant holding a six-digit code
 * string and its text. The getters read these values. The setters overwrite the fields on the
 * shared constant itself, so any change is seen by every caller in the same JVM.
 */
package com.zalbelix.biz.cp.cloudservermodel.common.enumFile;

/**
 * @dec ERROR CODE
 */
public enum  AcErrorCode {

    SUCCESS("000000","请求成功"),
    /**
     * The three TOKEN_INVALID constants have different codes but the same message text, so the
     * message alone does not identify which code was returned.
     */
    TOKEN_INVALID_0("112233","您的用户名在别的设备上登录，您被迫下线"),
    TOKEN_INVALID_1("220003", "您的用户名在别的设备上登录，您被迫下线"),
    TOKEN_INVALID("021004", "您的用户名在别的设备上登录，您被迫下线"),
    ALL_BINDED("221501", "您已添加该设备，无需再次添加"),
    MOBILE_EXISTS("310005","手机号已存在"),
    MOBILE_NOT_EXISTS("310006","手机号不存在"),
    IDENTIFY_FAILURE("221503", "无此设备信息，请确认后重试"),
    COMMENT_DELETE("410001", "当前评论已被删除"),
    SCENES_DELETE("220901", " 当前场景不存在"),
    NO_HAVE_ADDRESS("220990", "家庭地址不存在"),
    NFC_TYPE_ERROR("888888", "不支持的NFC设备类型"),
    WIFI_MATCH_NETWORK("221500", "WIFI模块配网流程");

    String code;
    String message;

    AcErrorCode(String code, String message){
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
