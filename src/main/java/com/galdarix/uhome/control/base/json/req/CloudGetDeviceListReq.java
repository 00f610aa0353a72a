/*
 * Builds the cloud_get_device_list_req message with a timeout and a queryNum, both ints that stay
 * 0 unless set. It extends BasicReq directly, so it sends no device id.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * Asks the cloud core for the user's device list.
 */
public class CloudGetDeviceListReq extends BasicReq {

    @JSONField(name = "timeout")
    private int timeout;

    @JSONField(name = "queryNum")
    private int queryNum;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getQueryNum() {
        return queryNum;
    }

    public void setQueryNum(int queryNum) {
        this.queryNum = queryNum;
    }

    /**
     * The stem of this name matches RESP_CLOUD_GET_DEVICE_LIST, which is
     * cloud_get_device_list_resp.
     */
    @Override
    protected String protocol() {
        return "cloud_get_device_list_req";
    }

    @Override
    public String toString() {
        return "CloudGetDeviceListReq{" +
                "timeout=" + timeout +
                ", queryNum=" + queryNum +
                '}';
    }
}
