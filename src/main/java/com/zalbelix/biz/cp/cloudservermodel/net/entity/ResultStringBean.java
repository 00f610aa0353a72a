package com.zalbelix.biz.cp.cloudservermodel.net.entity;

/**
 * 接口返回: the envelope with a string data.
 */
public class ResultStringBean extends BaseResultBean {

    private String data;
    /**
     * Set by the model, not by the server: whether the call sent the anti-direct-blow setting.
     */
    private transient boolean directBlowSend;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isDirectBlowSend() {
        return directBlowSend;
    }

    public void setDirectBlowSend(boolean directBlowSend) {
        this.directBlowSend = directBlowSend;
    }
}
