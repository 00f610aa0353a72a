/*
 * Announces an IV index change for a network, carrying netId, the new ivIndex and a timeout in
 * fields that fastjson serializes by their annotated keys. It extends BasicReq, and protocol()
 * names the message update_iv_index_req.
 */
package com.galdarix.uhome.control.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class UpdateIvIndexReq extends BasicReq {
    /**
     * 超时时间(s)
     */
    @JSONField(name = "timeout")
    private int timeout;

    /**
     * NETID
     */
    @JSONField(name = "netId")
    private long netId;

    /**
     * 通知ivindex变更
     */
    @JSONField(name = "ivIndex")
    private long ivIndex;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public long getNetId() {
        return netId;
    }

    public void setNetId(long netId) {
        this.netId = netId;
    }

    /**
     * ivIndex and netId are longs, so values above Integer.MAX_VALUE, for example 4294967295, fit
     * without going negative; no range check is made.
     */
    public long getIvIndex() {
        return ivIndex;
    }

    public void setIvIndex(long ivIndex) {
        this.ivIndex = ivIndex;
    }

    @Override
    public String toString() {
        return "UpdateIvIndexReq{" +
                "timeout=" + timeout +
                ", netId=" + netId +
                ", ivIndex=" + ivIndex +
                '}';
    }

    @Override
    protected String protocol() {
        return "update_iv_index_req";
    }
}
