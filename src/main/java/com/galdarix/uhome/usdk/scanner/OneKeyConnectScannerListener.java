package com.galdarix.uhome.usdk.scanner;

import com.galdarix.uhome.usdk.base.annotation.Keep;

import java.util.List;

/**
 * Each call carries one device, except the offline case, which carries all known devices. The list
 * instance is reused, so copy it to keep it. Add and update events arrive on the UI thread.
 */
@Keep
public interface OneKeyConnectScannerListener {
    /**
     * 返回新发现的设备列表.
     * @param newConfigDevices 新发现的设备列表.
     */
    @Keep
    void findNewDevices(List<ConfigurableDevice> newConfigDevices);

    /**
     * 返回已更新的设备列表.
     * @param updateConfigDevices 已更新的设备列表.
     */
    @Keep
    void updateDevices(List<ConfigurableDevice> updateConfigDevices);

    /**
     * 返回已移除的设备列表.
     * @param removeConfigDevices 已移除的设备列表.
     */
    @Keep
    void removeDevices(List<ConfigurableDevice> removeConfigDevices);
}
