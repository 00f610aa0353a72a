package com.galdarix.uhome.search.service.entity;

import com.galdarix.uhome.search.api.ConfigurableDeviceInfo;

/**
 * Immutable pairing of an operation with its device; neither value is null-checked.
 */
public class DeviceSearchInfo {
    private final DeviceOperation operation;
    private final ConfigurableDeviceInfo device;

    public DeviceSearchInfo(DeviceOperation operation, ConfigurableDeviceInfo device) {
        this.operation = operation;
        this.device = device;
    }

    /**
     * Returns the operation exactly as passed to the constructor, possibly null.
     */
    public DeviceOperation getOperation() {
        return operation;
    }

    public ConfigurableDeviceInfo getDevice() {
        return device;
    }
}
