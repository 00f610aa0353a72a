/*
 * Offers one shared facade for starting and stopping the mesh module, loading the stack with its
 * address, IV index, known nodes and keys, and choosing a proxy node. Each call is passed to the
 * NetworkManagerService singleton, and results come back through the caller's ISimpleCallback.
 * initStack is the only method that checks its input before it delegates. setNetworkCallback wraps
 * the public MeshNetworkCallback in an IMeshCallback so that service events reach the app.
 */
package com.galdarix.uhome.mesh.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.mesh.api.callback.MeshNetworkCallback;
import com.galdarix.uhome.mesh.api.model.InitNodeParam;
import com.galdarix.uhome.mesh.api.model.MeshAppKey;
import com.galdarix.uhome.mesh.api.model.MeshDeviceNode;
import com.galdarix.uhome.mesh.api.model.MeshNetKey;
import com.galdarix.uhome.mesh.bridge.IMeshCallback;
import com.galdarix.uhome.mesh.service.NetworkManagerService;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;

import java.util.List;

/**
 * Mesh网络管理器，提供Mesh模块启动停止管理，下发keys，节点数据等功能。
 */
public class MeshNetworkManager {

    /**
     * Fetched once in the constructor; every method below delegates to it.
     */
    private NetworkManagerService mNetworkManagerService;

    private MeshNetworkManager() {
        mNetworkManagerService = NetworkManagerService.getInstance();
    }

    /**
     * 获取MeshNetworkManager实例，单例
     *
     * @return MeshNetworkManager实例
     */
    public static MeshNetworkManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 启动Mesh模块（初始化、初始化结果在回调中返回）
     *
     * @param callback 初始化结果回调
     */
    public void startMeshModule(ISimpleCallback callback) {
        mNetworkManagerService.startMeshModule(callback);
    }

    /**
     * 停止Mesh模块运行。
     *
     * @param callback 回调
     */
    public void stopMeshModule(ISimpleCallback callback) {
        mNetworkManagerService.stopMeshModule(callback);
    }

    /**
     * 设置SDK日志打印级别
     * @param logLevel 日志级别
     */
    public void setLogLevel(int logLevel) {
        mNetworkManagerService.setLogLevel(logLevel);
    }

    /**
     * 初始化Mesh栈
     *
     * @param initNodeParam 初始化网络参数
     * @param callback      初始化结果回调
     */
    public void initStack(InitNodeParam initNodeParam, ISimpleCallback callback) {
        // A null parameter object is rejected before the service is reached: the error is logged,
        // the callback gets ERR_USDK_INVALID_PARAM through CallbackCaller, and nothing else is
        // done.
        if (initNodeParam == null) {
            uSDKLogger.e("init failed, initNodeParam is null");
            CallbackCaller.simpleCallback(callback, ErrorConst.ERR_USDK_INVALID_PARAM);
            return;
        }

        int unicast = initNodeParam.getUnicast();
        long ivIndex = initNodeParam.getIvIndex();
        // Each of these lists is null when the matching Builder setter was not called, and unicast
        // and ivIndex are 0 when theirs were not; all are forwarded as they are.
        List<MeshDeviceNode> knownNodes = initNodeParam.getKnownNodes();
        List<MeshNetKey> netKeys = initNodeParam.getNetKeys();
        List<MeshAppKey> appKeys = initNodeParam.getAppKeys();

        mNetworkManagerService.initStack(unicast, ivIndex, knownNodes, netKeys, appKeys, callback);
    }

    /**
     * 添加Mesh节点，更新Mesh网络地址信息。
     *
     * @param knownNode 已知节点
     * @param callback  添加结果回调
     */
    public void addKnownNodes(MeshDeviceNode knownNode, ISimpleCallback callback) {
        mNetworkManagerService.addKnownNodes(knownNode, callback);
    }

    /**
     * 设置Mesh代理设备
     *
     * @param bleAddress 代理设备蓝牙地址
     * @param callback   设置结果回调
     */
    public void setProxyNode(String bleAddress, ISimpleCallback callback) {
        mNetworkManagerService.setProxyNode(bleAddress, callback);
    }

    /**
     * 设置Mesh网络回调，可以接收到Proxy连接断开，IvIndex更新等Mesh网络事件
     *
     * @param callback 状态回调
     */
    public void setNetworkCallback(final MeshNetworkCallback callback) {
        // A null callback skips the service entirely, so it cannot be used to clear a callback
        // that was set earlier.
        if (callback != null) {
            // Each of the three events is passed on unchanged to the caller's callback, on the
            // same thread that invokes this adapter.
            mNetworkManagerService.setCallback(new IMeshCallback() {
                @Override
                public void onProxyConnected(String bleAddress) {
                    callback.onProxyConnected(bleAddress);
                }

                @Override
                public void onProxyDisConnected(String bleAddress) {
                    callback.onProxyDisConnected(bleAddress);
                }

                @Override
                public void onIvIndexUpdate(long ivIndex) {
                    callback.onIvIndexUpdate(ivIndex);
                }
            });
        }
    }

    private static class InstanceHolder {
        /**
         * Built on first access to InstanceHolder, which happens in getInstance.
         */
        private static MeshNetworkManager instance = new MeshNetworkManager();
    }
}
