/*
 * Two binding modes. ConfigurableDevice.getBindType returns DEVICE for a self-bound device and
 * PHONE otherwise.
 */
package com.galdarix.uhome.usdk.scanner;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public enum BindType {
    PHONE, // 手机
    DEVICE, // 设备
}
