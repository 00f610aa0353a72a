package com.galdarix.uhome.video.bean;

/**
 * The cloud recording service's answer with a play address; code 0 is success.
 */
public class VideoPlayAddressBean {
    private int code;
    private String msg;
    private PlayAddressBean data;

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

    public PlayAddressBean getData() {
        return data;
    }

    public void setData(PlayAddressBean data) {
        this.data = data;
    }
}
