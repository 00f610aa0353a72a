/*
 * Holds a random number and a session key, which fastjson writes under randomNum and sessionKey.
 */
package com.galdarix.uhome.config.json.req;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The session-key part of config_device_by_ble_req.
 */
public class WithoutWifi {

    /**
     * Goes out as 0 when never set.
     */
    @JSONField(name = "randomNum")
    private int randomNum;

    @JSONField(name = "sessionKey")
    private String sessionKey;

    public int getRandomNum() {
        return randomNum;
    }

    public void setRandomNum(int randomNum) {
        this.randomNum = randomNum;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public String toString() {
        return "WithoutWifi{" +
                "randomNum=" + randomNum +
                ", sessionKey=" + sessionKey +
                '}';
    }
}
