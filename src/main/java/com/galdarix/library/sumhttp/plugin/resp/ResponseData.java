/*
 * Reply envelope: code marks success with "00000", message explains a failure, and data keeps the
 * business payload as raw JSON text so each caller can parse it into its own type.
 */
package com.galdarix.library.sumhttp.plugin.resp;

/**
 * 返回体信封：code 为 "00000" 时成功，data 为业务数据（对象或数组以 JSON 文本保存）
 */
public class ResponseData {

    private String code;
    private String message;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
