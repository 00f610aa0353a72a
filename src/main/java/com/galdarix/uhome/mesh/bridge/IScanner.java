package com.galdarix.uhome.mesh.bridge;

import com.galdarix.uhome.usdk.base.api.ISimpleCallback;

/**
 * 扫描配网和代理的广播包
 */
public interface IScanner {

    /**
     * 注册设备扫描配网的callback
     *
     * @param scannerCallback scannerCallback
     */
    void registerCallback(IScannerCallback scannerCallback);

    /**
     * 反注册
     *
     * @param scannerCallback scannerCallback
     */
    void unRegisterCallback(IScannerCallback scannerCallback);

    /**
     * 已连接个人配置设备的代理，此时需要扫描未配置设备
     *
     * @param simpleCallback
     */
    void scanProv(ISimpleCallback simpleCallback);

    /**
     * 暂停扫描设备配网
     *
     * @param simpleCallback
     */
    void stopScanProv(ISimpleCallback simpleCallback);

    /**
     * 扫描已配置设备，与某一个代理结成代理关系后，扫描已经属于某网络设备
     *
     * @param simpleCallback
     */
    void scanProxy(ISimpleCallback simpleCallback);

    /**
     * 停止扫描已经配置成功的设备
     *
     * @param simpleCallback
     */
    void stopScanProxy(ISimpleCallback simpleCallback);
}
