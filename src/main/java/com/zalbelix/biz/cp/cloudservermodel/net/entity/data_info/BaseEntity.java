package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * 实体基类; msg is the server's message where a reply carries one.
 */
public class BaseEntity {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
