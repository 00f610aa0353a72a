/*
 * Holds two values that fastjson maps from the short JSON keys to and nc into timeout and
 * netConfig.
 */
package com.galdarix.library.sumhttp.bean.dto;

import com.alibaba.fastjson.annotation.JSONField;

public class StrategyDto {

    @JSONField(name = "to")
    private int timeout;

    @JSONField(name = "nc")
    private String netConfig;

    public StrategyDto() {
    }

    public String getNetConfig() {
        return netConfig;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setNetConfig(String netConfig) {
        this.netConfig = netConfig;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        // netConfig is printed before timeout, which is the reverse of the field order.
        return "StrategyDto{" +
                "netConfig='" + netConfig + '\'' +
                ", timeout=" + timeout +
                '}';
    }
}
