/*
 * One callback that passes a device's MAC address, product code and Wi-Fi MAC address as strings.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public interface IuSDKBleConfigListener {

    @Keep
    void notifyDevice(String macAddress, String productCode, String wifiMacAddress);
}
