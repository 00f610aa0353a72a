package com.zalbelix.biz.cp.cloudservermodel.net.entity;

/**
 * 接口返回: the envelope with a data of any type.
 */
public class BaseResponseBean<T> extends BaseResultBean {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
