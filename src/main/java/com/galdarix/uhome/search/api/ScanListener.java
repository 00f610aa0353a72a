package com.galdarix.uhome.search.api;

/**
 * <p>扫描设备的监听.</p>
 */
@Deprecated
public interface ScanListener {

    /**
     * 发现新设备.
     *
     * @param device 设备信息.
     */
    void onScanFound(ScanDevice device);

    /**
     * 扫描到的设备消失,丢失.
     *
     * @param device 设备信息.
     */
    void onScanLost(ScanDevice device);
}
