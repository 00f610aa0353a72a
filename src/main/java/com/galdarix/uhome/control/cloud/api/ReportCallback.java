package com.galdarix.uhome.control.cloud.api;

/**
 * 数据上报回调
 */
public interface ReportCallback {

    /**
     * 字符串数据回调
     *
     * @param deviceId 设备ID
     * @param data     字符串数据
     */
    void onStringData(String deviceId, String data);

    /**
     * 二进制数据回调
     *
     * @param deviceId  设备ID
     * @param longbytes 二进制数据
     */
    void onBinaryData(String deviceId, byte[] longbytes);

}
