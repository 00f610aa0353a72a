/*
 * Carries the create_group_req request's two parameters, a timeout and a base device id, for
 * fastjson to write under the annotated keys.
 */
package com.galdarix.uhome.control.local.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class CreateGroupReq extends BasicReq {

    @JSONField(name = "timeout")
    private int timeout;

    @JSONField(name = "baseDeviceId")
    private String baseDeviceId;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(final int timeout) {
        this.timeout = timeout;
    }

    public String getBaseDeviceId() {
        return baseDeviceId;
    }

    public void setBaseDeviceId(final String baseDeviceId) {
        this.baseDeviceId = baseDeviceId;
    }

    @Override
    public String toString() {
        // Begins with the protocol name, so timeout 10 and base id b1 print as
        // create_group_req{timeout=10, baseDeviceId='b1'}.
        return protocol() + "{" +
                "timeout=" + timeout +
                ", baseDeviceId='" + baseDeviceId + '\'' +
                '}';
    }

    @Override
    protected String protocol() {
        return "create_group_req";
    }
}
