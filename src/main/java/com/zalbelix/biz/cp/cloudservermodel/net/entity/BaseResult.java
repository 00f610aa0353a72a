package com.zalbelix.biz.cp.cloudservermodel.net.entity;

/**
 * 接口返回 for NewBaseObserver and CommonBaseObserver: retCode, retInfo and data; some replies
 * carry the payload in result instead.
 */
public class BaseResult<T> {

    private String retCode;
    private String retInfo;
    private T data;
    private T result;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
