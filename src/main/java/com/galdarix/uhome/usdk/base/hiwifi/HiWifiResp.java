/*
 * fastjson-mapped response body with an outer code and msg, and an inner app_code, app_msg and
 * app_data. The JSONField names bind the snake_case keys to the camelCase fields, and app_data is
 * kept as a raw string rather than parsed further.
 */
package com.galdarix.uhome.usdk.base.hiwifi;

import com.alibaba.fastjson.annotation.JSONField;

public class HiWifiResp {

    @JSONField(name = "code")
    private int code;

    @JSONField(name = "msg")
    private String msg;

    @JSONField(name = "app_code")
    private int appCode;

    @JSONField(name = "app_msg")
    private String appMsg;

    @JSONField(name = "app_data")
    private String appData;

    public int getAppCode() {
        return appCode;
    }

    public String getAppData() {
        return appData;
    }

    public String getAppMsg() {
        return appMsg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setAppCode(int appCode) {
        this.appCode = appCode;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public void setAppMsg(String appMsg) {
        this.appMsg = appMsg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Keys missing from the JSON deserialize to defaults: 0 for the int codes and null for the
        // strings. This output prints null strings as "null".
        return "HiWifiResp{" +
                "code=" + code +
                ", msg=" + msg +
                ", appCode=" + appCode +
                ", appMsg=" + appMsg +
                ", appData=" + appData +
                '}';
    }
}
