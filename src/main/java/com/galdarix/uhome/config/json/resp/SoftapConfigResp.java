/*
 * Reply holding the soft AP config mode and the last match and error, the same three values
 * ConfigResult holds.
 */
package com.galdarix.uhome.config.json.resp;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply to softap_config_req.
 */
public class SoftapConfigResp extends BasicResp {

    /**
     * 0 when the key is missing, which differs from ConfigResult.CONFIG_MODE_UNKNOWN (-1);
     * lastMatch and lastErr also default to 0.
     */
    @JSONField(name = "softapConfigMode")
    private int softapConfigMode;

    @JSONField(name = "lastMatch")
    private int lastMatch;

    @JSONField(name = "lastErr")
    private int lastErr;

    public int getSoftapConfigMode() {
        return softapConfigMode;
    }

    public void setSoftapConfigMode(int softapConfigMode) {
        this.softapConfigMode = softapConfigMode;
    }

    public int getLastMatch() {
        return lastMatch;
    }

    public void setLastMatch(int lastMatch) {
        this.lastMatch = lastMatch;
    }

    public int getLastErr() {
        return lastErr;
    }

    public void setLastErr(int lastErr) {
        this.lastErr = lastErr;
    }

    @Override
    public String toString() {
        return "SoftapConfigResp{" +
                "softapConfigMode=" + softapConfigMode +
                ", lastMatch=" + lastMatch +
                ", lastErr=" + lastErr +
                '}';
    }
}
