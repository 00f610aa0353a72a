/*
 * Response whose payload is parsed as a map from string keys to StrategyDto; getDeviceStrategy
 * picks the entry stored under "strategy".
 */
package com.galdarix.library.sumhttp.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.library.sumhttp.bean.dto.StrategyDto;

import java.util.Map;

public class DeviceStrategyResponse extends CommonResponse {

    private static final String INNER_KEY = "strategy";
    @JSONField(name = "payload")
    private Map<String, StrategyDto> payload;

    /**
     * Returns null when payload is missing or has no "strategy" key.
     */
    public StrategyDto getDeviceStrategy() {
        return payload != null ? payload.get(INNER_KEY) : null;
    }

    public Map<String, StrategyDto> getPayload() {
        return payload;
    }

    public void setPayload(Map<String, StrategyDto> payload) {
        this.payload = payload;
    }

}
