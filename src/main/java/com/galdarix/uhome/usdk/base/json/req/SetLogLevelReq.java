/*
 * Request sent under the tag set_log_level_req carrying an integer logLevel; ProtocolProcessor
 * pairs it with SetLogLevelResp.
 */
package com.galdarix.uhome.usdk.base.json.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class SetLogLevelReq extends BasicReq {

    /**
     * Sent as given, because this class applies no range check.
     */
    @JSONField(name = "logLevel")
    private int logLevel;

    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public String protocol() {
        return "set_log_level_req";
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public String toString() {
        return "SetLogLevelReq{" +
                super.toString() +
                ", logLevel=" + logLevel +
                '}';
    }
}
