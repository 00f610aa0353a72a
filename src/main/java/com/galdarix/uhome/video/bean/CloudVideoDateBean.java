package com.galdarix.uhome.video.bean;

/**
 * The cloud recording service's answer with the recorded days; code 0 is success.
 */
public class CloudVideoDateBean {
    private int code;
    private String msg;
    private DateBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DateBean getData() {
        return data;
    }

    public void setData(DateBean data) {
        this.data = data;
    }
}
