/*
 * Lists device control channels, each with a one-bit mask (1, 2, 4) and a display label.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public enum ControlChannelType {
    @Keep
    WIFI(1, "WIFI"),
    @Keep
    BLE(2, "BLE"),
    @Keep
    BLE_MESH(4, "MESH");

    private final int mask;

    private final String label;

    ControlChannelType(int mask, String label) {
        this.mask = mask;
        this.label = label;
    }

    @Keep
    public int getMask() {
        return mask;
    }

    @Keep
    public String getName() {
        // For BLE_MESH this returns MESH, not the constant name.
        return label;
    }

}
