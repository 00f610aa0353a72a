package com.galdarix.uhome.mesh.bridge;

import com.galdarix.uhome.mesh.api.model.MeshDeviceNode;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.SimpleCallback;

/**
 * Configuration commands for provisioned mesh nodes, addressed by unicast address and network or
 * application key index. Each command reports its outcome later through the SimpleCallback passed
 * with it. isNodeIdentifyAdvAddress is the exception and answers at once. Its advertising bytes
 * hold a 2-byte UUID, then 8 bytes of hash and 8 bytes of random, so 18 bytes in all. inviteByOOB
 * delivers the new MeshDeviceNode through its ICallback. setCallback registers an IConfigCallback
 * for events that are not tied to a single command.
 */
public interface IConfigModel {

    /**
     * 注册ConfigCallback
     *
     * @param configCallback
     */
    void setCallback(IConfigCallback configCallback);

    /**
     * 配置设备所属的netKey
     *
     * @param netKeyIndex  被加设备指定的网络密钥所在数组的索引值。
     * @param appKeyIndex  被加设备指定的应用层密钥所在数组的索引值。
     * @param unicastAddr  被加设备的单播地址。
     * @param simpleCallback 回调
     */
    void setAppKey(int netKeyIndex, int appKeyIndex, int unicastAddr, SimpleCallback simpleCallback);

    /**
     * 解绑appkey和sig model
     *
     * @param unicastAddr  目标地址
     * @param elementOffset  elementOffset
     * @param modelId  modelId
     * @param appKeyIndex  appKeyIndex
     * @param simpleCallback 回调
     */
    void unBindAppKeyFromModel(int unicastAddr, int elementOffset, int modelId, int appKeyIndex, SimpleCallback simpleCallback);

    /**
     * 绑定appkey和sig model
     *
     * @param unicastAddr  目标地址
     * @param elementOffset  elementOffset
     * @param modelId  modelId
     * @param appKeyIndex  appKeyIndex
     * @param simpleCallback 回调
     */
    void bindAppKeyToModel(int unicastAddr, int elementOffset, int modelId, int appKeyIndex, SimpleCallback simpleCallback);

    /**
     * 添加sigModel到组
     *
     * @param unicastAddr  单播地址
     * @param elementOffset  elementOffset
     * @param modelId  modelId
     * @param groupAddr  组播地址
     * @param simpleCallback 回调
     */
    void addModelToGroup(int unicastAddr, int elementOffset, int modelId, int groupAddr, SimpleCallback simpleCallback);

    /**
     * 移除sigModel
     *
     * @param unicastAddr  单播地址
     * @param elementOffset  elementOffset
     * @param modelId  modelId
     * @param groupAddr  组播地址
     * @param simpleCallback 回调
     */
    void rmModelFromGroup(int unicastAddr, int elementOffset, int modelId, int groupAddr, SimpleCallback simpleCallback);

    /**
     * 配置proxy filter类型
     * @param type  0 white list 1black list
     * @param simpleCallback 回调
     */
    public void setProxyFilterType(int type, SimpleCallback simpleCallback);

    /**
     * 解绑设备
     *
     * @param unicastAddr  解绑设备单播地址
     * @param simpleCallback 回调
     */
    public void unsetDevice(int unicastAddr, SimpleCallback simpleCallback);

    /**
     * 配置设备节点功能：中继、代理功能
     * @param unicastAddr  设备地址
     * @param netKeyIndex  netKeyIndex
     * @param simpleCallback 回调
     */
    void setCfgNodeIdentity(int unicastAddr, int netKeyIndex, SimpleCallback simpleCallback);

    /**
     * 判断接收到的蓝牙广播是否来自接入网络的子设备
     *
     * @param unicastAddr 接入网络的单播地址
     * @param subNetKey   接入网络的子网秘钥
     * @param bytes       蓝牙广播帧          for uuid(2byte) service data(hash 8byte + random 8byte)
     * @return true  广播来自接入网络的device，需提示用户reset
     */
    public boolean isNodeIdentifyAdvAddress(int unicastAddr, byte[] subNetKey, byte[] bytes);

    /**
     * OOB 接入网络
     *
     * @param macAddr      接入设备网络的蓝牙地址
     * @param attentionDuration 0
     * @param oob          oob数据
     * @param unicastAddr  接入网络单播地址
     */
    public void inviteByOOB(String macAddr, int attentionDuration, byte[] oob, int unicastAddr, ICallback<MeshDeviceNode> iCallback);



}
