package com.galdarix.uhome.search.service.entity;

import com.galdarix.uhome.search.api.ConfigurableDeviceInfo;

/**
 * Immutable pairing of a target operation with its search client; neither value is null-checked.
 */
public class DeviceSearchInfo {
    private final DeviceOperation target;
    private final ConfigurableDeviceInfo searchClient;

    public DeviceSearchInfo(DeviceOperation target, ConfigurableDeviceInfo searchClient) {
        this.target = target;
        this.searchClient = searchClient;
    }

    /**
     * Returns the operation exactly as passed to the constructor, possibly null.
     */
    public DeviceOperation getTarget() {
        return target;
    }

    public ConfigurableDeviceInfo getSearchClient() {
        return searchClient;
    }
}
