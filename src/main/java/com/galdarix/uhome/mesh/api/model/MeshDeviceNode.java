/*
 * Describes one mesh node by its unicast address, mesh key bytes, element count and, when known,
 * its Bluetooth address.
 */
package com.galdarix.uhome.mesh.api.model;

import com.galdarix.library.common.util.StringUtil;

/**
 * Mesh节点信息
 */
public class MeshDeviceNode {
    /**
     * 蓝牙地址
     */
    private String mBleAddress;

    /**
     * 设备单播地址
     */
    private final int mUnicast;

    /**
     * Mesh设备密钥
     */
    private final byte[] mMeshKey;

    /**
     * 元素数量
     */
    private final int mElementNum;

    public MeshDeviceNode(String bleAddress, int unicast, byte[] meshKey, int elementNum) {
        this(unicast, meshKey, elementNum);
        // Set after the delegated constructor returns, which is why this field cannot be final;
        // the three-argument form leaves it null.
        mBleAddress = bleAddress;
    }

    public MeshDeviceNode(int unicast, byte[] meshKey, int elementNum) {
        mUnicast = unicast;
        // The array is stored by reference and getMeshKey returns that same array, so a change
        // made through either one shows up in this node.
        mMeshKey = meshKey;
        mElementNum = elementNum;
    }

    public String getBleAddress() {
        return mBleAddress;
    }

    public int getUnicast() {
        return mUnicast;
    }

    public byte[] getMeshKey() {
        return mMeshKey;
    }

    public int getElementNum() {
        return mElementNum;
    }

    @Override
    public String toString() {
        return "MeshDeviceNode{" +
                "bleAddress=" + mBleAddress +
                ", unicast=" + mUnicast +
                ", meshKey=" + StringUtil.binary2Hex(mMeshKey) +
                ", elementNum=" + mElementNum +
                '}';
    }
}
