/*
 * Configuration methods, each tagged with a display name and a mask.
 */
package com.galdarix.uhome.usdk.scanner;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public enum ConfigType {

    /**
     * Every mask is a distinct single bit from 0x1 to 0x100, so several types can be combined with
     * OR and tested with AND. For example, BLE plus SOFT_AP gives 0x9, and 0x9 & SOFT_AP.getMask()
     * is nonzero.
     */
    BLE(0x00000001, "蓝牙"),
    PURE_BLE(0x00000002, "纯蓝牙"),
    HI_ROUTER(0x00000004, "极路由"),
    SOFT_AP(0x00000008, "SoftAP"),
    NEW_DIRECT_LINK(0x00000010, "新直连设备"),
    BLE_MESH(0x00000020, "MESH"),
    BLE_ADV(0x00000040, "蓝牙广播设备"),
    SMARTLINK(0x00000080, "SmartLink"),
    BIND_WITHOUT_WIFI(0x00000100, "先绑后配");

    private final int mask;
    private final String name;

    ConfigType(int mask, String name) {
        this.mask = mask;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getMask() {
        return mask;
    }
}
