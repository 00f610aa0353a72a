package com.galdarix.uhome.mesh.bridge;

import com.galdarix.uhome.mesh.api.model.MeshAppKey;
import com.galdarix.uhome.mesh.api.model.MeshDeviceNode;
import com.galdarix.uhome.mesh.api.model.MeshNetKey;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;

import java.util.List;

/**
 * Lifecycle of the mesh stack and its proxy connection. initStack is handed the state to start
 * from: the phone's unicast address, the IV index, known nodes, and network and application keys. The
 * close methods only drop GATT links.
 */
public interface IMesh {
    /**
     * Receives stack-wide events such as IV index updates and proxy connect or disconnect.
     */
    void setMeshCallback(IMeshCallback meshCallback);
    /**
     * 初始化mesh协议栈
     *
     * @param simpleCallback
     */
    void initStack(int address, long ivIndex, List<MeshDeviceNode> meshDeviceNodes, List<MeshNetKey> meshNetKeys, List<MeshAppKey> meshAppKeys, ISimpleCallback simpleCallback);

    /**
     * 与某设备结成代理
     *
     * @param macAddr
     * @param simpleCallback
     */
    void setProxyNode(String macAddr, ISimpleCallback simpleCallback);

    /**
     * 加入某网络，开启mesh保活自动连接
     *
     * @param meshNode
     * @param simpleCallback
     */
    void addKnownNodes(MeshDeviceNode meshNode, ISimpleCallback simpleCallback);

    /**
     * 关闭gatt connect当前网络连接,不影响bluetoothModule anything
     */
    void closeConnect();

    /**
     * 关闭gatt connect,不影响bluetoothModule anything
     */
    void closeGatt(String mac);

    /**
     * 开启设备网络自动连接
     */
    public void startAutoConnect();

    public void setLogLevel(int level);

    /**
     * 初始化mesh模块
     *
     * @param simpleCallback
     */
    public void startMeshModule(ISimpleCallback simpleCallback);

    /**
     * 反初始化mesh模块
     *
     * @param simpleCallback
     */
    public void stopMeshModule(ISimpleCallback simpleCallback);

}
