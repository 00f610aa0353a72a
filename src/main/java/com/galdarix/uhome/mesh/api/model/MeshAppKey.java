package com.galdarix.uhome.mesh.api.model;

import com.galdarix.library.common.util.StringUtil;

/**
 * An application key of the mesh network: its index and its 16 key bytes.
 */
public class MeshAppKey {

    private final int index;
    private final byte[] data;

    public MeshAppKey(int index, byte[] data) {
        this.index = index;
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MeshAppKey{" +
                "index=" + index +
                ", data=" + StringUtil.printHex(data) +
                '}';
    }
}
