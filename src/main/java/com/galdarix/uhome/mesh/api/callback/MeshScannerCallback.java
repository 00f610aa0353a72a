package com.galdarix.uhome.mesh.api.callback;

/**
 * 扫描结果回调
 */
public abstract class MeshScannerCallback {

    /**
     * 发现未配置设备回调
     * @param bleAddress 蓝牙地址
     * @param uuid 设备uuid
     * @param oob oob信息
     */
    public void onUnProvDeviceFound(String bleAddress, String uuid, byte[] oob) {
    }

    /**
     * 发现代理设备的回调
     * @param bleAddress 蓝牙地址
     * @param name 设备名称
     * @param unicast 单播地址
     */
    public void onProxyDeviceFound(String bleAddress, String name, int unicast) {
    }
}
